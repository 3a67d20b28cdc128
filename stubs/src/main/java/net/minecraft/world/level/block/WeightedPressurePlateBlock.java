// Stand-in for Minecraft's WeightedPressurePlateBlock: a signal growing with the number of entities on it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class WeightedPressurePlateBlock extends BasePressurePlateBlock {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;
    private final int maxWeight;

    public WeightedPressurePlateBlock(int maxWeight, Properties properties) {
        super(properties, POWER);
        this.maxWeight = maxWeight;
    }

    @Override
    protected int getSignalStrength(Level level, BlockPos pos) {
        int count = Math.min(getEntityCount(level, TOUCH_AABB.move(pos)), maxWeight);
        return count == 0 ? 0 : (int) Math.ceil(count * 15.0 / maxWeight);
    }

    @Override
    protected int getSignalForState(BlockState state) {
        return state.getValue(POWER);
    }

    @Override
    protected BlockState setSignalForState(BlockState state, int signal) {
        return state.setValue(POWER, signal);
    }
}
