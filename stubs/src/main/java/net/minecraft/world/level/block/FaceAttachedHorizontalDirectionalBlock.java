// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock: a lever-like block on a floor, wall or ceiling face.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class FaceAttachedHorizontalDirectionalBlock extends Block {
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public FaceAttachedHorizontalDirectionalBlock(Properties properties) {
        super(properties.shape(s -> switch (s.getValue(FACE)) {
            case FLOOR -> box(4, 0, 4, 12, 6, 12);
            case CEILING -> box(4, 10, 4, 12, 16, 12);
            case WALL -> rotate(s.getValue(FACING), 5, 3, 10, 11, 13, 16);
        }), FACE, FACING);
        registerDefaultState(defaultBlockState().setValue(FACE, AttachFace.WALL));
    }

    /** The direction from this block to the block it is attached to. */
    protected static Direction connectedDirection(BlockState state) {
        return switch (state.getValue(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            case WALL -> state.getValue(FACING).getOpposite();
        };
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockState state = face.getAxis() == Direction.Axis.Y
                ? defaultBlockState().setValue(FACE, face == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
                        .setValue(FACING, context.getHorizontalDirection())
                : defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, face);
        // Minecraft tries each of the player's looking directions in turn until one gives a
        // placement that survives; this stub tries only the clicked face and otherwise gives null.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = connectedDirection(state);
        BlockPos support = pos.relative(toSupport);
        return level.getBlockState(support).isFaceSturdy(level, support, toSupport.getOpposite());
    }
}
