// Stand-in for Minecraft's BoneMealItem: on a grass block, grows short grass on top where the block above is air.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.levelgen.blockpredicates.MatchingBlockTagPredicate;

public class BoneMealItem extends Item {
    /** The placement check of the grass that bone meal grows: the block above the grass block is air. */
    private static final MatchingBlockTagPredicate AIR_ABOVE = new MatchingBlockTagPredicate(Direction.UP.getUnitVec3i(), BlockTags.AIR);

    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!(level.getBlockState(pos).getBlock() instanceof SpreadingSnowyBlock) || !(level instanceof WorldGenLevel world)
                || !AIR_ABOVE.test(world, pos)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) level.setBlockAndUpdate(pos.above(), Blocks.SHORT_GRASS.defaultBlockState());
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
