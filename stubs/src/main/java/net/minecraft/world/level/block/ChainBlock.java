// Stand-in for Minecraft's ChainBlock: a thin chain along an axis.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class ChainBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public ChainBlock(Properties properties) {
        // Unlike Minecraft's chain, which is waterloggable, this stub has no waterlogged property.
        super(properties.shape(s -> column(Direction.fromAxisAndDirection(s.getValue(AXIS), Direction.AxisDirection.POSITIVE), 3, 16)).noOcclusion(), AXIS);
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
    }
}
