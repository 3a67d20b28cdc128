package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.entity.vehicle.minecart.MinecartBehavior;
import net.minecraft.world.entity.vehicle.minecart.OldMinecartBehavior;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Keeps a minecart riding an offset rail. On the server, while the cart stands
 * on a rail that has an offset, the tick runs with the cart moved back by that
 * offset onto the rail's grid cell, and the cart is moved forward again
 * afterwards.
 */
@Mixin(OldMinecartBehavior.class)
public abstract class OldMinecartBehaviorMixin extends MinecartBehavior {
    protected OldMinecartBehaviorMixin(AbstractMinecart minecart) {
        super(minecart);
    }

    @WrapMethod(method = "tick")
    private void freeplacement$rideOffsetRails(Operation<Void> original) {
        AbstractMinecart cart = minecart;
        Level level = cart.level();

        // The client tick always runs unchanged, as does any tick in a level that has never
        // recorded an offset.
        Vec3 shift = level.isClientSide() || !Offsets.mayHaveOffsets(level)
                ? null
                : freeplacement$railShift(level, cart);

        if (shift == null) {
            original.call();
            return;
        }

        // The cart is moved back so the vanilla tick sees it on the rail's grid cell. The finally
        // block restores it even if the tick throws.
        freeplacement$move(cart, shift.reverse());

        try {
            original.call();
        } finally {
            freeplacement$move(cart, shift);
        }
    }

    /**
     * The offset vector of the rail the cart stands on, or null when the cart
     * is on an unshifted grid rail or on no offset rail at all.
     */
    @Unique
    private static @Nullable Vec3 freeplacement$railShift(Level level, AbstractMinecart cart) {
        BlockPos grid = cart.getCurrentBlockPosOrRailBelow();

        // An unshifted rail where vanilla already looks needs no help.
        if (BaseRailBlock.isRail(level.getBlockState(grid)) && Offsets.get(level, grid) == 0) {
            return null;
        }

        BlockPos feet = BlockPos.containing(cart.position());

        // Scans a 2 by 3 by 2 block of cells from one below and behind the feet down to two below,
        // to catch offset rails beneath the cart.
        for (BlockPos cell : BlockPos.betweenClosed(feet.offset(-1, -2, -1), feet)) {
            short offset = Offsets.get(level, cell);

            if (offset == 0 || !BaseRailBlock.isRail(level.getBlockState(cell))) {
                continue;
            }

            Vec3 shift = OffsetMath.vec(offset);
            Vec3 local = cart.position().subtract(shift);

            // After moving back by the shift, the cart must sit in the rail's column. For example,
            // cell x = 10, dx = 0.5 and cart x = 10.7 give local x = 10.2, which matches.
            if ((int) Math.floor(local.x) != cell.getX()
                    || (int) Math.floor(local.z) != cell.getZ()) {
                continue;
            }

            // The cart counts as on the rail in the rail's cell or the one above.
            int y = (int) Math.floor(local.y);

            if (y == cell.getY() || y == cell.getY() + 1) {
                return shift;
            }
        }

        return null;
    }

    @Unique
    private static void freeplacement$move(AbstractMinecart cart, Vec3 by) {
        // The previous position moves with the current one, so the delta between them is unchanged
        // by the shift.
        cart.xo += by.x;
        cart.yo += by.y;
        cart.zo += by.z;
        cart.setPos(cart.getX() + by.x, cart.getY() + by.y, cart.getZ() + by.z);
    }
}
