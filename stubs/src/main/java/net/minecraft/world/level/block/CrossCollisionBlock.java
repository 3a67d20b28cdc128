// Stand-in for Minecraft's CrossCollisionBlock: a post with arms toward the neighbours it connects to (fences, bars, walls).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public abstract class CrossCollisionBlock extends Block {
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST);
    private final double post;
    private final double arm;
    private final double height;
    private final double collisionHeight;

    protected CrossCollisionBlock(Properties properties, double post, double arm, double height, double collisionHeight) {
        // Unlike Minecraft's fences and bars, this stub has no waterlogged property.
        super(properties.noOcclusion(), BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
        this.post = post;
        this.arm = arm;
        this.height = height;
        this.collisionHeight = collisionHeight;
    }

    private VoxelShape shape(BlockState state, double top) {
        VoxelShape shape = box(8 - post / 2, 0, 8 - post / 2, 8 + post / 2, top, 8 + post / 2);
        for (Map.Entry<Direction, BooleanProperty> e : PROPERTY_BY_DIRECTION.entrySet()) {
            if (state.getValue(e.getValue())) {
                shape = Shapes.or(shape, rotate(e.getKey(), 8 - arm / 2, 0, 0, 8 + arm / 2, top, 8));
            }
        }
        return shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, height);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, collisionHeight);
    }

    /** Whether this connects toward a neighbour: one of its own kind, a gate, or a sturdy face turned to it. */
    protected boolean connectsTo(BlockState neighbour, BlockGetter level, BlockPos neighbourPos, Direction towardsThis) {
        // Minecraft's fence joins a gate only when the gate's facing lies across the link, and
        // ignores sturdy faces of blocks such as leaves or barriers; this stub joins any gate and
        // any sturdy face.
        return neighbour.getBlock().getClass() == getClass() || neighbour.getBlock() instanceof FenceGateBlock
                || neighbour.isFaceSturdy(level, neighbourPos, towardsThis);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        BlockState result = state;
        for (Map.Entry<Direction, BooleanProperty> e : PROPERTY_BY_DIRECTION.entrySet()) {
            result = result.setValue(PROPERTY_BY_DIRECTION.get(rotation.rotate(e.getKey())), state.getValue(e.getValue()));
        }
        return result;
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        BlockState result = state;
        for (Map.Entry<Direction, BooleanProperty> e : PROPERTY_BY_DIRECTION.entrySet()) {
            result = result.setValue(PROPERTY_BY_DIRECTION.get(mirror.mirror(e.getKey())), state.getValue(e.getValue()));
        }
        return result;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Map.Entry<Direction, BooleanProperty> e : PROPERTY_BY_DIRECTION.entrySet()) {
            BlockPos at = context.getClickedPos().relative(e.getKey());
            state = state.setValue(e.getValue(),
                    connectsTo(context.getLevel().getBlockState(at), context.getLevel(), at, e.getKey().getOpposite()));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        BooleanProperty side = PROPERTY_BY_DIRECTION.get(direction);
        return side == null ? state
                : state.setValue(side, connectsTo(neighbourState, level, neighbourPos, direction.getOpposite()));
    }
}
