// Stand-in for Minecraft's DataCommand (net.minecraft.server.commands): /data get block <pos>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.*;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueOutput;

public class DataCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // This stub registers only data get block with a position; Minecraft's command also
        // merges, modifies and removes data, takes a path, and reads entities and storage.
        dispatcher.register(Commands.literal("data").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.literal("get")
                .then(Commands.literal("block").then(Commands.argument("targetPos", BlockPosArgument.blockPos()).executes(c -> {
                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "targetPos");
                    BlockEntity entity = c.getSource().getLevel().getBlockEntity(pos);
                    if (entity == null) throw new SimpleCommandExceptionType(Component.literal("The target block is not a block entity")).create();
                    TagValueOutput data = TagValueOutput.create();
                    entity.saveWithoutMetadata(data);
                    c.getSource().sendSuccess(() -> Component.literal(pos.toShortString() + " has the following block data: " + data.buildResult()), false);
                    return 1;
                })))));
    }
}
