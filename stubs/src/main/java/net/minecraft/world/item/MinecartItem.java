// Stand-in for Minecraft's MinecartItem: puts a minecart on the clicked rail.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;

public class MinecartItem extends Item {
    public MinecartItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!BaseRailBlock.isRail(level.getBlockState(pos))) return InteractionResult.FAIL;
        if (!level.isClientSide()) {
            AbstractMinecart cart = new AbstractMinecart(EntityType.MINECART, level);
            // This stub always sets the cart 0.0625 above the rail, while Minecraft raises it half
            // a block more on ascending rails.
            cart.snapTo(pos.getX() + 0.5, pos.getY() + 0.0625, pos.getZ() + 0.5, 0, 0);
            level.addFreshEntity(cart);
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
