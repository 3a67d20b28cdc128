// Stand-in for Minecraft's BambooStalkBlock: a thin solid stalk that grows up to twelve tall.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class BambooStalkBlock extends VegetationBlock {
    /**
     * Minecraft's bamboo uses AGE_1 together with LEAVES and STAGE, not AGE_7.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private static final VoxelShape STALK = box(6.5, 0, 6.5, 9.5, 16, 9.5);

    public BambooStalkBlock(Properties properties) {
        super(properties.shape(STALK).randomTicks(), AGE);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return STALK;
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        return below.is(this) || below.getBlock() instanceof BambooSaplingBlock || super.mayPlaceOn(below);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Minecraft's bamboo grows to sixteen blocks tall.
        growUp(state, level, pos, AGE, 12);
    }
}
