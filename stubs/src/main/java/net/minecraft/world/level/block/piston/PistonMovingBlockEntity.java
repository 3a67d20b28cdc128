// Stand-in for Minecraft's PistonMovingBlockEntity: a block on its way into this cell, arriving in two ticks.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.shapes.*;

public class PistonMovingBlockEntity extends BlockEntity {
    private BlockState movedState = Blocks.AIR.defaultBlockState();
    private Direction direction = Direction.NORTH;
    private boolean extending;
    private float progress;
    private float progressO;

    public PistonMovingBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.PISTON, pos, state);
    }

    public PistonMovingBlockEntity(BlockPos pos, BlockState state, BlockState movedState, Direction direction, boolean extending) {
        this(pos, state);
        this.movedState = movedState;
        this.direction = direction;
        this.extending = extending;
    }

    /** The way the block moves: the piston's facing when it extends. */
    public Direction getMovementDirection() {
        return extending ? direction : direction.getOpposite();
    }

    // The game checks here that the moved block is enabled in the level; every block is.
    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
    }

    /** The moved block's collision shape where it is now: behind the cell by the part of the way still to go. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        VoxelShape shape = movedState.getCollisionShape(level, pos);
        if (shape.isEmpty()) return Shapes.empty();
        float left = progress - 1;
        Direction way = getMovementDirection();
        return shape.move(way.getStepX() * left, way.getStepY() * left, way.getStepZ() * left);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, PistonMovingBlockEntity entity) {
        entity.progressO = entity.progress;
        if (entity.progressO < 1) {
            entity.progress = Math.min(1, entity.progress + 0.5F);
            return;
        }
        entity.setRemoved();
        if (level.getBlockState(pos).is(Blocks.MOVING_PISTON)) {
            level.setBlock(pos, Block.updateFromNeighbourShapes(entity.movedState, level, pos), Block.UPDATE_ALL);
        }
    }

    /** Lands the block at once (when the move is cut short). */
    public void finalTick() {
        if (level == null || progressO >= 1) return;
        progress = progressO = 1;
        setRemoved();
        if (level.getBlockState(worldPosition).is(Blocks.MOVING_PISTON)) {
            level.setBlockAndUpdate(worldPosition, Block.updateFromNeighbourShapes(movedState, level, worldPosition));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        movedState.save(output.child("blockState"));
        output.putInt("facing", direction.ordinal());
        output.putInt("extending", extending ? 1 : 0);
        output.putFloat("progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        movedState = input.child("blockState").map(BlockState::read).orElse(Blocks.AIR.defaultBlockState());
        direction = Direction.values()[input.getIntOr("facing", 2)];
        extending = input.getIntOr("extending", 0) == 1;
        progress = progressO = input.getFloatOr("progress", 0);
    }
}
