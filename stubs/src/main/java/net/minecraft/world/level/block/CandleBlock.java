// Stand-in for Minecraft's CandleBlock: one to four candles on a centre support; lit candles give light.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class CandleBlock extends Block {
    public static final IntegerProperty CANDLES = BlockStateProperties.CANDLES;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CandleBlock(Properties properties) {
        super(properties.shape(s -> {
            int n = s.getValue(CANDLES);
            return box(7 - n, 0, 7 - n, 9 + n, 6, 9 + n);
        }).noOcclusion().lightLevel(s -> s.getValue(LIT) ? 3 * s.getValue(CANDLES) : 0), CANDLES, LIT);
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // A secondary use does not stop stacking here, unlike Minecraft, where it places the
        // candle elsewhere instead.
        return state.getValue(CANDLES) < 4 && context.getItemInHand().getItem() == asItem() || super.canBeReplaced(state, context);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState there = context.getLevel().getBlockState(context.getClickedPos());
        return there.is(this) ? there.setValue(CANDLES, Math.min(4, there.getValue(CANDLES) + 1)) : defaultBlockState();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportCenter(level, pos.below(), Direction.UP);
    }
}
