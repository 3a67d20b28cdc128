// Stand-in for Minecraft's RodBlock: a rod pointing away from the face it was placed on.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class RodBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public RodBlock(Properties properties) {
        super(properties.shape(s -> column(s.getValue(FACING), 4, 16)).noOcclusion(), FACING);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Minecraft's RodBlock is abstract and leaves placement to its subclasses.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }
}
