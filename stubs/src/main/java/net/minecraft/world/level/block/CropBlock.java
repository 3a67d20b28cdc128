// Stand-in for Minecraft's CropBlock: a crop on farmland that ages 0-7 on random ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class CropBlock extends VegetationBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties.shape(s -> box(0, 0, 0, 16, 2 + 2 * s.getValue(AGE), 16)).randomTicks(), AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        return below.getBlock() instanceof FarmlandBlock;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Unlike Minecraft's crops, which need light and pass a growth-chance roll, this stub ages
        // one step on every random tick.
        if (state.getValue(AGE) < 7) level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), UPDATE_CLIENTS);
    }
}
