// Stand-in for Minecraft's SaplingBlock: after two stages grows a small tree (log trunk, leaf crown) where space is free.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SaplingBlock extends VegetationBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(Properties properties) {
        super(properties.shape(box(2, 0, 2, 14, 12, 14)).randomTicks(), STAGE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Advances on every random tick with no light or chance check; Minecraft needs light level
        // 9 or more and a one-in-seven roll.
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), UPDATE_INVISIBLE);
        } else {
            growTree(level, pos);
        }
    }

    private static void growTree(ServerLevel level, BlockPos pos) {
        int height = 4;
        for (int y = 1; y <= height + 1; y++) {
            if (!level.getBlockState(pos.above(y)).canBeReplaced()) return;
        }
        for (BlockPos leaf : BlockPos.betweenClosed(pos.offset(-2, height - 1, -2), pos.offset(2, height + 1, 2))) {
            int dx = Math.abs(leaf.getX() - pos.getX()), dz = Math.abs(leaf.getZ() - pos.getZ());
            boolean top = leaf.getY() == pos.getY() + height + 1;
            if ((top ? dx + dz <= 1 : dx + dz < 4) && level.getBlockState(leaf).canBeReplaced()) {
                level.setBlock(leaf.immutable(), Blocks.OAK_LEAVES.defaultBlockState(), UPDATE_ALL);
            }
        }
        for (int y = 0; y < height; y++) {
            level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), UPDATE_ALL);
        }
    }
}
