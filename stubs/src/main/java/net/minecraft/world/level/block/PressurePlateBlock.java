// Stand-in for Minecraft's PressurePlateBlock: full signal while any entity touches it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class PressurePlateBlock extends BasePressurePlateBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PressurePlateBlock(Properties properties) {
        super(properties, POWERED);
    }

    @Override
    protected int getSignalStrength(Level level, BlockPos pos) {
        // Every entity counts here; Minecraft's stone plates count only mobs, as set by the block
        // set's sensitivity.
        return getEntityCount(level, TOUCH_AABB.move(pos)) > 0 ? 15 : 0;
    }

    @Override
    protected int getSignalForState(BlockState state) {
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected BlockState setSignalForState(BlockState state, int signal) {
        return state.setValue(POWERED, signal > 0);
    }
}
