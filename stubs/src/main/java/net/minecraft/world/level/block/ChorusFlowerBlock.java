// Stand-in for Minecraft's ChorusFlowerBlock: a flower that climbs upward, aging 0-5 as it goes.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ChorusFlowerBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 5);

    public ChorusFlowerBlock(Properties properties) {
        super(properties.randomTicks().noOcclusion(), AGE);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Minecraft's chorus flower needs a chorus plant or end stone below it; this stub accepts
        // any block that is not air.
        return !level.getBlockState(pos.below()).isAir();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 5 && level.getBlockState(pos.above()).isAir()) {
            level.setBlock(pos.above(), state.setValue(AGE, age + 1), UPDATE_ALL);
            // Minecraft turns the old cell into a chorus plant and may branch; this stub leaves an
            // age-5 flower there and always grows straight up.
            level.setBlock(pos, state.setValue(AGE, 5), UPDATE_ALL);
        }
    }
}
