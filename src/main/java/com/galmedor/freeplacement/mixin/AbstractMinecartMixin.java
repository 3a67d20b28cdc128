package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Rides a minecart across offset rails. While the cart is on an offset rail, it is moved back by
 * the rail's offset for the whole tick, so vanilla's rail logic sees the rail on its grid cell, and
 * moved forward again afterwards.
 */
@Mixin(AbstractMinecart.class)
public abstract class AbstractMinecartMixin {

  /**
   * The whole tick is wrapped so that the shift back and the shift forward bracket every movement
   * and rail step vanilla takes in it.
   */
  @WrapMethod(method = "tick")
  private void freeplacement$rideOffsetRails(Operation<Void> original) {
    AbstractMinecart cart = (AbstractMinecart) (Object) this;
    Level level = cart.level();
    // Only the server shifts carts; client ticks and levels without offsets skip the rail search
    // entirely.
    Vec3 shift =
        level.isClientSide() || !Offsets.mayHaveOffsets(level)
            ? null
            : freeplacement$railShift(level, cart);
    if (shift == null) {
      original.call();
      return;
    }
    freeplacement$move(cart, shift.reverse());
    // The restoring shift sits in finally, so a throwing tick never leaves the cart displaced by
    // the rail's offset.
    try {
      original.call();
    } finally {
      freeplacement$move(cart, shift);
    }
  }

  /**
   * The offset of the rail the cart rides, or null when the rail is on-grid or no offset rail
   * holds the cart.
   */
  @Unique
  private static @Nullable Vec3 freeplacement$railShift(Level level, AbstractMinecart cart) {
    BlockPos grid = BlockPos.containing(cart.position());
    if (!BaseRailBlock.isRail(level.getBlockState(grid))
        && BaseRailBlock.isRail(level.getBlockState(grid.below()))) {
      grid = grid.below(); // slope rails report the lower cell
    }
    // An on-grid rail at the cart's cell takes precedence, and no offset rail is searched for.
    if (BaseRailBlock.isRail(level.getBlockState(grid)) && Offsets.get(level, grid) == 0) {
      return null; // the rail here is on-grid
    }
    BlockPos feet = BlockPos.containing(cart.position());
    // Candidate rails lie in the 2x3x2 box from (-1,-2,-1) to the cart's cell, twelve cells in
    // all; the first match in iteration order wins.
    for (BlockPos hit : BlockPos.betweenClosed(feet.offset(-1, -2, -1), feet)) {
      short packed = Offsets.get(level, hit);
      if (packed != 0 && BaseRailBlock.isRail(level.getBlockState(hit))) {
        Vec3 shift = OffsetMath.vec(packed);
        Vec3 local = cart.position().subtract(shift);
        int x = (int) Math.floor(local.x);
        int y = (int) Math.floor(local.y);
        int z = (int) Math.floor(local.z);
        // Moved back by the offset, the cart must stand in the rail's cell or the one above it,
        // the slope case.
        if (x == hit.getX()
            && z == hit.getZ()
            && (y == hit.getY() || y == hit.getY() + 1)) {
          return shift;
        }
      }
    }
    return null;
  }

  @Unique
  private static void freeplacement$move(AbstractMinecart cart, Vec3 by) {
    // The previous-tick position moves with the current one, so the per-tick delta stays unchanged
    // by the shift.
    cart.xo += by.x;
    cart.yo += by.y;
    cart.zo += by.z;
    cart.setPos(cart.getX() + by.x, cart.getY() + by.y, cart.getZ() + by.z);
  }
}
