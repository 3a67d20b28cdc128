// Stand-in for Minecraft's SeaPickleBlock: one to four pickles on a sturdy top face.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SeaPickleBlock extends Block {
    public static final IntegerProperty PICKLES = BlockStateProperties.PICKLES;

    public SeaPickleBlock(Properties properties) {
        super(properties.shape(s -> {
            int n = s.getValue(PICKLES);
            // These sizes follow a formula; Minecraft uses four fixed boxes, one pickle being 6 to
            // 10 wide and six high.
            return box(6 - n, 0, 6 - n, 10 + n, 6 + (n > 1 ? 1 : 0), 10 + n);
        }).noOcclusion(), PICKLES);
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.getValue(PICKLES) < 4 && context.getItemInHand().getItem() == asItem() || super.canBeReplaced(state, context);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState there = context.getLevel().getBlockState(context.getClickedPos());
        return there.is(this) ? there.setValue(PICKLES, Math.min(4, there.getValue(PICKLES) + 1)) : defaultBlockState();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
