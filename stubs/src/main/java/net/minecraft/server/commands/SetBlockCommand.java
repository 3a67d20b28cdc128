// Stand-in for Minecraft's SetBlockCommand (net.minecraft.server.commands): /setblock <pos> <block>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/**
 * Only /setblock <pos> <block> is parsed; the destroy, keep and replace modes of Minecraft's
 * command are absent, so the block is always replaced.
 */
public class SetBlockCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.literal("Could not set the block"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("setblock").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("block", BlockStateArgument.block(context))
                                .executes(c -> setBlock(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"), BlockStateArgument.getBlock(c, "block"))))));
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, BlockInput block) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        if (!block.place(level, pos, Block.UPDATE_CLIENTS)) throw ERROR_FAILED.create();
        level.updateNeighborsAt(pos, block.getState().getBlock());
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos.toShortString()), true);
        return 1;
    }
}
