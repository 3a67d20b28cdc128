// Stand-in for Minecraft's HoeItem: tills dirt or grass into farmland when nothing is above it.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        boolean soil = state.is(Blocks.DIRT) || state.getBlock() instanceof SpreadingSnowyBlock || state.is(Blocks.DIRT_PATH);
        if (!soil || context.getClickedFace() == Direction.DOWN || !onlyIfAirAbove(context)) return InteractionResult.PASS;
        // This stub only sets the block, while Minecraft also plays the till sound, damages the
        // hoe and emits a game event.
        if (!level.isClientSide()) level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), 11);
        return InteractionResult.SUCCESS;
    }

    public static boolean onlyIfAirAbove(UseOnContext context) {
        return context.getClickedFace() != Direction.DOWN && context.getLevel().getBlockState(context.getClickedPos().above()).isAir();
    }
}
