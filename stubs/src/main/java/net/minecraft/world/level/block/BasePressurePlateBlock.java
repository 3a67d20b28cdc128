// Stand-in for Minecraft's BasePressurePlateBlock: a plate that outputs a signal while entities stand in its touch box.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.*;

public abstract class BasePressurePlateBlock extends Block {
    protected static final AABB TOUCH_AABB = new AABB(0.0625, 0, 0.0625, 0.9375, 0.25, 0.9375);

    protected BasePressurePlateBlock(Properties properties, Property<?> signal) {
        super(properties.noCollision(), signal);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getSignalForState(state) > 0 ? box(1, 0, 1, 15, 0.5, 15) : box(1, 0, 1, 15, 1, 15);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportRigidBlock(level, pos.below()) || canSupportCenter(level, pos.below(), Direction.UP);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.isClientSide() && getSignalForState(state) == 0) checkPressed(level, pos, state);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (getSignalForState(state) > 0) checkPressed(level, pos, state);
    }

    private void checkPressed(Level level, BlockPos pos, BlockState state) {
        int signal = getSignalStrength(level, pos);
        if (signal != getSignalForState(state)) {
            level.setBlock(pos, setSignalForState(state, signal), UPDATE_CLIENTS);
            level.updateNeighborsAt(pos, this);
            level.updateNeighborsAt(pos.below(), this);
        }
        // The recheck delay is always 20 here; Minecraft's weighted plates recheck after 10 ticks.
        if (signal > 0) level.scheduleTick(pos, this, 20);
    }

    protected static int getEntityCount(Level level, AABB box) {
        // Counts every entity in the box, spectators included; Minecraft leaves out spectators and
        // entities that ignore block triggers.
        return level.getEntitiesOfClass(Entity.class, box).size();
    }

    protected abstract int getSignalStrength(Level level, BlockPos pos);

    protected abstract int getSignalForState(BlockState state);

    protected abstract BlockState setSignalForState(BlockState state, int signal);
}
