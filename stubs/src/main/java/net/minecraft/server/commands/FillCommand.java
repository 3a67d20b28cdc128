// Stand-in for Minecraft's FillCommand (net.minecraft.server.commands): /fill <from> <to> <block> [destroy|keep|replace].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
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
    private static final int MAX_BLOCKS = 32768;
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.literal("No blocks were filled"));
    private static final DynamicCommandExceptionType ERROR_AREA_TOO_LARGE = new DynamicCommandExceptionType(n -> Component.literal("Too many blocks in the specified area (" + n + " given, " + MAX_BLOCKS + " at most)"));

    public enum Mode {
        REPLACE, KEEP, DESTROY
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("fill").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("from", BlockPosArgument.blockPos())
                        .then(Commands.argument("to", BlockPosArgument.blockPos())
                                .then(Commands.argument("block", BlockStateArgument.block(context))
                                        .executes(c -> run(c, Mode.REPLACE))
                                        .then(Commands.literal("replace").executes(c -> run(c, Mode.REPLACE)))
                                        .then(Commands.literal("keep").executes(c -> run(c, Mode.KEEP)))
                                        .then(Commands.literal("destroy").executes(c -> run(c, Mode.DESTROY)))))));
    }

    private static int run(CommandContext<CommandSourceStack> c, Mode mode) throws CommandSyntaxException {
        BlockPos from = BlockPosArgument.getLoadedBlockPos(c, "from"), to = BlockPosArgument.getLoadedBlockPos(c, "to");
        long volume = (long) (Math.abs(from.getX() - to.getX()) + 1) * (Math.abs(from.getY() - to.getY()) + 1) * (Math.abs(from.getZ() - to.getZ()) + 1);
        if (volume > MAX_BLOCKS) throw ERROR_AREA_TOO_LARGE.create(volume);
        int count = fillBlocks(c.getSource().getLevel(), from, to, BlockStateArgument.getBlock(c, "block"), mode);
        if (count == 0) throw ERROR_FAILED.create();
        c.getSource().sendSuccess(() -> Component.literal("Successfully filled " + count + " block(s)"), true);
        return count;
    }

    private static int fillBlocks(ServerLevel level, BlockPos from, BlockPos to, BlockInput block, Mode mode) {
        List<BlockPos> changed = new ArrayList<>();
        for (BlockPos cursor : BlockPos.betweenClosed(from, to)) {
            BlockPos pos = cursor.immutable();
            if (mode == Mode.KEEP && !level.isEmptyBlock(pos)) continue;
            if (mode == Mode.DESTROY) level.destroyBlock(pos, true);
            if (block.place(level, pos, Block.UPDATE_CLIENTS)) changed.add(pos);
        }
        for (BlockPos pos : changed) level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
        return changed.size();
    }
}
