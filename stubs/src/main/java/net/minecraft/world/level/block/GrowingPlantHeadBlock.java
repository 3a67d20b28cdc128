// Stand-in for Minecraft's GrowingPlantHeadBlock: the tip of a climbing plant that grows on upward (age 0-25).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class GrowingPlantHeadBlock extends VegetationBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 25);

    public GrowingPlantHeadBlock(Properties properties) {
        super(properties.shape(box(4, 0, 4, 12, 15, 12)).randomTicks(), AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        return below.is(this) || !below.isAir();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 25 && level.getBlockState(pos.above()).isAir()) {
            // Minecraft's heads grow only after a chance roll, and some grow downward; this stub
            // always grows up.
            level.setBlockAndUpdate(pos.above(), state.setValue(AGE, age + 1));
        }
    }
}
