// Stand-in for Minecraft's SnowLayerBlock: one to eight layers of snow on a sturdy top face.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    public SnowLayerBlock(Properties properties) {
        super(properties.shape(s -> box(0, 0, 0, 16, 2 * s.getValue(LAYERS), 16)), LAYERS);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return box(0, 0, 0, 16, 2 * (state.getValue(LAYERS) - 1), 16);
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        int layers = state.getValue(LAYERS);
        // With snow in hand any stack under eight is replaceable here; Minecraft also needs the
        // top face clicked when aiming at this snow itself.
        return context.getItemInHand().getItem() == asItem() ? layers < 8 : layers == 1;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState there = context.getLevel().getBlockState(context.getClickedPos());
        return there.is(this) ? there.setValue(LAYERS, Math.min(8, there.getValue(LAYERS) + 1)) : defaultBlockState();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(this) && below.getValue(LAYERS) == 8 || below.isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
