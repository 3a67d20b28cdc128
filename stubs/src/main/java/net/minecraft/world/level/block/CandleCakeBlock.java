// Stand-in for Minecraft's CandleCakeBlock: a cake with a candle on top; using the candle with an empty hand blows it out.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public class CandleCakeBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    private static final VoxelShape SHAPE = Shapes.or(box(1, 0, 1, 15, 8, 15), box(7, 8, 7, 9, 14, 9));

    public CandleCakeBlock(Properties properties) {
        super(properties.shape(SHAPE).noOcclusion().lightLevel(s -> s.getValue(LIT) ? 3 : 0), LIT);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (candleHit(hit) && stack.isEmpty() && state.getValue(LIT)) {
            level.setBlock(pos, state.setValue(LIT, false), UPDATE_ALL);
            return InteractionResult.SUCCESS;
        }
        // Other clicks do nothing here; in Minecraft a click that misses the candle eats a slice,
        // leaving a bitten plain cake and dropping the candle.
        return InteractionResult.PASS;
    }

    /** Whether the click met the candle: above the cake's top. */
    private static boolean candleHit(BlockHitResult hit) {
        return hit.getLocation().y - hit.getBlockPos().getY() > 0.5;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isSolid();
    }
}
