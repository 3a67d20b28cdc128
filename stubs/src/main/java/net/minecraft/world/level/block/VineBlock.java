// Stand-in for Minecraft's VineBlock: a vine on one side of its cell, held by the block there or by the vine above; grows down.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * One side per block; the game's vine can cover several sides and its top.
 */
public class VineBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public VineBlock(Properties properties) {
        super(properties.shape(s -> rotate(s.getValue(FACING), 0, 0, 0, 16, 16, 1)).noCollision().replaceable().randomTicks(), FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        return face.getAxis() == Direction.Axis.Y ? null : defaultBlockState().setValue(FACING, face.getOpposite());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction side = state.getValue(FACING);
        BlockPos wall = pos.relative(side);
        BlockState above = level.getBlockState(pos.above());
        return level.getBlockState(wall).isFaceSturdy(level, wall, side.getOpposite())
                || above.is(this) && above.getValue(FACING) == side;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Grows only straight down; the game also spreads sideways and up.
        if (random.nextInt(4) == 0 && level.getBlockState(pos.below()).isAir()) {
            level.setBlock(pos.below(), state, UPDATE_CLIENTS);
        }
    }
}
