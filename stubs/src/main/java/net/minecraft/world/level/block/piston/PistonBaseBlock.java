// Stand-in for Minecraft's PistonBaseBlock: when powered, moves the line of blocks in front one cell on and puts its head out.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Retracting never pulls a block back, and no block drags its neighbours along, as slime and honey
 * do in the game.
 */
public class PistonBaseBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;
    private static final int PUSH_LIMIT = 12;

    public PistonBaseBlock(Properties properties) {
        super(properties, FACING, EXTENDED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) checkIfExtend(level, pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        checkIfExtend(level, pos, state);
    }

    // A change of power becomes a block event: 0 extends, 1 retracts.
    private void checkIfExtend(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;
        // Only direct power counts; the game also extends when the block above the piston is
        // powered.
        boolean powered = level.hasNeighborSignal(pos);
        if (powered != state.getValue(EXTENDED)) level.blockEvent(pos, this, powered ? 0 : 1, state.getValue(FACING).ordinal());
    }

    @Override
    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int type, int data) {
        Direction facing = state.getValue(FACING);
        BlockPos front = pos.relative(facing);
        if (state.getValue(EXTENDED) == (type == 0)) return false;
        if (type == 0) {
            if (!moveBlocks(level, pos, facing)) return false;
            level.setBlock(pos, state.setValue(EXTENDED, true), UPDATE_ALL | UPDATE_MOVE_BY_PISTON);
        } else {
            if (level.getBlockEntity(front) instanceof PistonMovingBlockEntity moving) moving.finalTick();
            if (level.getBlockState(front).is(Blocks.PISTON_HEAD)) level.removeBlock(front, false);
            level.setBlock(pos, state.setValue(EXTENDED, false), UPDATE_ALL | UPDATE_MOVE_BY_PISTON);
        }
        return true;
    }

    /** Sets each block of the line in front moving into the next cell, then the head moving out; false if blocked. */
    private boolean moveBlocks(Level level, BlockPos pos, Direction facing) {
        List<BlockPos> line = new ArrayList<>();
        for (BlockPos at = pos.relative(facing); !level.getBlockState(at).canBeReplaced(); at = at.relative(facing)) {
            BlockState state = level.getBlockState(at);
            // Obsidian, bedrock and blocks with block entities stop the push here; the game has
            // more immovable blocks and breaks fragile ones, such as torches, instead of moving
            // them.
            if (line.size() == PUSH_LIMIT || state.is(Blocks.OBSIDIAN) || state.is(Blocks.BEDROCK) || state.hasBlockEntity()) return false;
            line.add(at);
        }
        for (int i = line.size() - 1; i >= 0; i--) {
            setMoving(level, line.get(i).relative(facing), level.getBlockState(line.get(i)), facing);
        }
        setMoving(level, pos.relative(facing), Blocks.PISTON_HEAD.defaultBlockState().setValue(FACING, facing), facing);
        return true;
    }

    private static void setMoving(Level level, BlockPos to, BlockState moved, Direction facing) {
        BlockState moving = Blocks.MOVING_PISTON.defaultBlockState();
        level.setBlock(to, moving, UPDATE_INVISIBLE | UPDATE_MOVE_BY_PISTON);
        level.setBlockEntity(new PistonMovingBlockEntity(to, moving, moved, facing, true));
    }
}
