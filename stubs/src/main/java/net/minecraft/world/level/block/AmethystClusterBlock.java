// Stand-in for Minecraft's AmethystClusterBlock: a crystal growing from the face of the block behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class AmethystClusterBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public AmethystClusterBlock(Properties properties) {
        super(properties.shape(s -> column(s.getValue(FACING), 10, 7)).noOcclusion(), FACING);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Minecraft also sets WATERLOGGED from the fluid at the clicked spot; this stub has no
        // such property.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos base = pos.relative(facing.getOpposite());
        return level.getBlockState(base).isFaceSturdy(level, base, facing);
    }
}
