// Stand-in for Minecraft's ScaffoldingBlock: a frame that counts its distance (0-7) to scaffolding standing on the ground.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class ScaffoldingBlock extends Block {
    public static final IntegerProperty DISTANCE = BlockStateProperties.STABILITY_DISTANCE;
    public static final BooleanProperty BOTTOM = BlockStateProperties.BOTTOM;
    private static final VoxelShape FRAME = Shapes.or(box(0, 14, 0, 16, 16, 16), box(0, 0, 0, 2, 16, 2),
            box(14, 0, 0, 16, 16, 2), box(0, 0, 14, 2, 16, 16), box(14, 0, 14, 16, 16, 16));

    public ScaffoldingBlock(Properties properties) {
        // No waterlogged property, unlike Minecraft.
        super(properties.shape(Shapes.block()).noOcclusion(), DISTANCE, BOTTOM);
        registerDefaultState(defaultBlockState().setValue(DISTANCE, 7));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always this frame here; Minecraft's collision depends on the entity, solid only for one
        // standing on top and empty otherwise.
        return FRAME;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return withDistance(context.getLevel(), context.getClickedPos());
    }

    private BlockState withDistance(BlockGetter level, BlockPos pos) {
        int distance = getDistance(level, pos);
        return defaultBlockState().setValue(DISTANCE, distance)
                .setValue(BOTTOM, distance != 0 && !level.getBlockState(pos.below()).is(this));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return getDistance(level, pos) < 7;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        ticks.scheduleTick(pos, this, 1);
        return state;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState updated = withDistance(level, pos);
        if (updated.getValue(DISTANCE) == 7) {
            // Always breaks and drops here; Minecraft makes scaffolding already at distance 7 fall
            // as a falling block and breaks only the rest.
            level.destroyBlock(pos, true);
        } else if (updated != state) {
            level.setBlock(pos, updated, UPDATE_ALL);
        }
    }

    /** 0 on the ground, the distance of the scaffolding below if any, else one more than the nearest side neighbour. */
    public static int getDistance(BlockGetter level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (below.is(Blocks.SCAFFOLDING)) return below.getValue(DISTANCE);
        if (below.isFaceSturdy(level, pos.below(), Direction.UP)) return 0;
        int distance = 7;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockState next = level.getBlockState(pos.relative(side));
            if (next.is(Blocks.SCAFFOLDING)) distance = Math.min(distance, next.getValue(DISTANCE) + 1);
        }
        return distance;
    }
}
