// Stand-in for Minecraft's BuddingAmethystBlock: grows an amethyst cluster into a free neighbouring cell.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BuddingAmethystBlock extends Block {
    public BuddingAmethystBlock(Properties properties) {
        super(properties.randomTicks());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Direction side = Direction.values()[random.nextInt(6)];
        BlockPos bud = pos.relative(side);
        // A full cluster appears at once; Minecraft passes through three bud sizes first.
        if (level.getBlockState(bud).isAir()) {
            level.setBlockAndUpdate(bud, Blocks.AMETHYST_CLUSTER.defaultBlockState().setValue(AmethystClusterBlock.FACING, side));
        }
    }
}
