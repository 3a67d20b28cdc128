// Stand-in for Minecraft's FillCommand (net.minecraft.server.commands): /fill <from> <to> <block>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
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

public class FillCommand {
    /**
     * The limit is fixed in this stub; recent Minecraft reads it from a game rule whose default is
     * 32768.
     */
    private static final int MAX_BLOCKS = 32768;
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.literal("No blocks were filled"));
    private static final SimpleCommandExceptionType ERROR_TOO_LARGE = new SimpleCommandExceptionType(Component.literal("Too many blocks in the specified area (" + MAX_BLOCKS + " at most)"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        // This stub registers only the plain form; Minecraft also takes a mode after the block
        // (destroy, hollow, keep, outline or replace with a filter).
        dispatcher.register(Commands.literal("fill").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("from", BlockPosArgument.blockPos())
                        .then(Commands.argument("to", BlockPosArgument.blockPos())
                                .then(Commands.argument("block", BlockStateArgument.block(context))
                                        .executes(c -> fillBlocks(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "from"),
                                                BlockPosArgument.getLoadedBlockPos(c, "to"), BlockStateArgument.getBlock(c, "block")))))));
    }

    private static int fillBlocks(CommandSourceStack source, BlockPos from, BlockPos to, BlockInput block) throws CommandSyntaxException {
        long volume = (long) (Math.abs(from.getX() - to.getX()) + 1) * (Math.abs(from.getY() - to.getY()) + 1) * (Math.abs(from.getZ() - to.getZ()) + 1);
        if (volume > MAX_BLOCKS) throw ERROR_TOO_LARGE.create();
        ServerLevel level = source.getLevel();
        List<BlockPos> changed = new ArrayList<>();
        for (BlockPos cursor : BlockPos.betweenClosed(from, to)) {
            BlockPos pos = cursor.immutable();
            if (block.place(level, pos, Block.UPDATE_CLIENTS)) changed.add(pos);
        }
        for (BlockPos pos : changed) level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
        if (changed.isEmpty()) throw ERROR_FAILED.create();
        source.sendSuccess(() -> Component.literal("Successfully filled " + changed.size() + " block(s)"), true);
        return changed.size();
    }
}
