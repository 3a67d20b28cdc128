// Stand-in for Minecraft's BaseRailBlock: a rail on a rigid top face, lying straight or ascending; carts follow its shape.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class BaseRailBlock extends Block {
    public static final EnumProperty<RailShape> SHAPE = BlockStateProperties.RAIL_SHAPE;

    public BaseRailBlock(Properties properties) {
        super(properties.shape(s -> box(0, 0, 0, 16, s.getValue(SHAPE).isSlope() ? 8 : 2, 16)).noCollision(), SHAPE);
    }

    public static boolean isRail(BlockState state) {
        return state.getBlock() instanceof BaseRailBlock;
    }

    public static boolean isRail(Level level, BlockPos pos) {
        return isRail(level.getBlockState(pos));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only the two straight shapes come from placement here; Minecraft's rails afterwards
        // curve or slope to join neighbouring rails.
        boolean eastWest = isRail(level, pos.east()) || isRail(level, pos.west())
                ? !(isRail(level, pos.north()) || isRail(level, pos.south()))
                : context.getHorizontalDirection().getAxis() == Direction.Axis.X;
        return defaultBlockState().setValue(SHAPE, eastWest ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportRigidBlock(level, pos.below());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        // A rail that survives keeps its shape here, whereas in Minecraft it also reconnects to
        // its neighbours.
        if (!level.isClientSide() && level.getBlockState(pos).is(this) && shouldBeRemoved(pos, level, state.getValue(SHAPE))) {
            dropResources(state, level, pos);
            level.removeBlock(pos, movedByPiston);
        }
    }

    private static boolean shouldBeRemoved(BlockPos pos, Level level, RailShape shape) {
        if (!canSupportRigidBlock(level, pos.below())) return true;
        Direction up = switch (shape) {
            case ASCENDING_EAST -> Direction.EAST;
            case ASCENDING_WEST -> Direction.WEST;
            case ASCENDING_NORTH -> Direction.NORTH;
            case ASCENDING_SOUTH -> Direction.SOUTH;
            default -> null;
        };
        return up != null && !canSupportRigidBlock(level, pos.relative(up));
    }
}
