// Stand-in for Minecraft's BellBlock: a bell on the floor, under a ceiling or on a wall.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class BellBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<BellAttachType> ATTACHMENT = BlockStateProperties.BELL_ATTACHMENT;

    public BellBlock(Properties properties) {
        super(properties.shape(s -> switch (s.getValue(ATTACHMENT)) {
            case FLOOR -> rotate(s.getValue(FACING), 0, 0, 4, 16, 16, 12);
            case CEILING -> box(4, 4, 4, 12, 16, 12);
            default -> rotate(s.getValue(FACING), 4, 4, 0, 12, 16, 16);
        }).noOcclusion(), FACING, ATTACHMENT);
    }

    private static Direction toSupport(BlockState state) {
        return switch (state.getValue(ATTACHMENT)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            default -> state.getValue(FACING).getOpposite();
        };
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockState state = switch (face) {
            case UP -> defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
            case DOWN -> defaultBlockState().setValue(ATTACHMENT, BellAttachType.CEILING);
            // A wall bell is always made single here; Minecraft picks a double wall mount when
            // both sides hold it, and its bell also has a powered property.
            default -> defaultBlockState().setValue(ATTACHMENT, BellAttachType.SINGLE_WALL).setValue(FACING, face);
        };
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = toSupport(state);
        return canSupportCenter(level, pos.relative(toSupport), toSupport.getOpposite());
    }
}
