// Stand-in for Minecraft's MultifaceSpreadeableBlock: a thin growth (lichen) over the floor that spreads to free floor beside it.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class MultifaceSpreadeableBlock extends VegetationBlock {
    public MultifaceSpreadeableBlock(Properties properties) {
        // Only a floor layer is modelled here; the Minecraft block can attach to any face.
        super(properties.shape(box(0, 0, 0, 16, 1, 16)).replaceable().randomTicks());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos next = pos.relative(Direction.from2DDataValue(random.nextInt(4)));
        if (level.getBlockState(next).isAir() && state.canSurvive(level, next)) level.setBlockAndUpdate(next, state);
    }
}
