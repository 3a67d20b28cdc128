// Stand-in for Minecraft's ItemCommands (net.minecraft.server.commands): /item replace block <pos> container.<n> with <item>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;

public class ItemCommands {
    private static final SimpleCommandExceptionType NO_SLOT = new SimpleCommandExceptionType(Component.literal("Target has no such slot"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("item").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("replace").then(Commands.literal("block").then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("slot", StringArgumentType.word()).then(Commands.literal("with")
                                .then(Commands.argument("item", ItemArgument.item(context)).executes(c -> {
                                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                                    String slot = StringArgumentType.getString(c, "slot");
                                    // This stub parses only one-digit container slots; Minecraft's
                                    // slot argument accepts container.0 to container.53 and other
                                    // slot names.
                                    int index = slot.matches("container\\.\\d") ? slot.charAt(10) - '0' : -1;
                                    // This stub accepts only dispensers; Minecraft's command works
                                    // on any container block and on entities.
                                    if (!(c.getSource().getLevel().getBlockEntity(pos) instanceof DispenserBlockEntity container)
                                            || index >= container.getContainerSize() || index < 0) throw NO_SLOT.create();
                                    ItemStack stack = ItemArgument.getItem(c, "item").createItemStack(1);
                                    container.setItem(index, stack);
                                    c.getSource().sendSuccess(() -> Component.literal("Replaced a slot at " + pos.toShortString() + " with " + stack), true);
                                    return 1;
                                }))))))));
    }
}
