// Stand-in for Minecraft's PointedDripstoneBlock: a spike hanging from the block above (or standing on the one below).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class PointedDripstoneBlock extends Block {
    public static final EnumProperty<Direction> TIP_DIRECTION =
            EnumProperty.create("vertical_direction", Direction.class, d -> d.getAxis() == Direction.Axis.Y);

    public PointedDripstoneBlock(Properties properties) {
        // No thickness or waterlogged property, unlike Minecraft.
        super(properties.shape(s -> column(s.getValue(TIP_DIRECTION), 6, 16)).noOcclusion(), TIP_DIRECTION);
        registerDefaultState(defaultBlockState().setValue(TIP_DIRECTION, Direction.UP));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(TIP_DIRECTION, context.getClickedFace() == Direction.DOWN ? Direction.DOWN : Direction.UP);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction tip = state.getValue(TIP_DIRECTION);
        BlockPos base = pos.relative(tip.getOpposite());
        BlockState support = level.getBlockState(base);
        // Any dripstone counts as support here; Minecraft needs the supporting dripstone to point
        // the same way.
        return support.is(this) || support.isFaceSturdy(level, base, tip);
    }
}
