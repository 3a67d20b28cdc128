// Stand-in for Minecraft's SugarCaneBlock: grows up to three tall on soil or sand.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SugarCaneBlock extends VegetationBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public SugarCaneBlock(Properties properties) {
        super(properties.shape(box(2, 0, 2, 14, 16, 14)).randomTicks(), AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        // No water is checked; the game also needs water beside the soil block.
        return below.is(this) || below.is(Blocks.SAND) || super.mayPlaceOn(below);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        growUp(state, level, pos, AGE, 3);
    }
}
