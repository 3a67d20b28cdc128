/*
 * As Create gathers blocks, any nonzero offset is stored under the block's position relative to
 * the anchor, and the map is saved and loaded with the contraption through StructureOffsets. While
 * blocks are placed back, each recorded offset is carried through the transform to a new cell and
 * a new in-cell offset, kept in a landing map keyed by that world cell. The setBlock wrapper looks
 * each placed cell up in that map and places the block with the offset pending. The landing map
 * exists only between the start and end of addBlocksToWorld, so both wrappers do nothing at any
 * other time.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.core.StructureOffsets;
import com.galmedor.freeplacement.neoforge.compat.create.ContraptionOffsets;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;
import it.unimi.dsi.fastutil.longs.Long2ShortOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries block offsets through a Create contraption: they are recorded relative to the anchor
 * when blocks are added, saved and loaded with the contraption, and re-applied through the
 * contraption's transform when its blocks are placed back into the world.
 */
@Pseudo
@Mixin(value = Contraption.class, remap = false)
public abstract class ContraptionMixin implements ContraptionOffsets {

  /**
   * Keys are stored as pos minus anchor, which must match the local positions later passed to
   * StructureTransform.apply for the lookups to hit.
   */
  @Shadow public BlockPos anchor;

  /**
   * A missing key reads as 0 from this fastutil map, which the code treats as no offset. For that
   * reason only nonzero offsets are stored.
   */
  @Unique private final Long2ShortMap freeplacement$offsets = new Long2ShortOpenHashMap();

  /**
   * Maps landed world cells to their new packed offsets. It is non-null only while
   * addBlocksToWorld runs.
   */
  @Unique private Long2ShortMap freeplacement$landing;

  @Override
  public Long2ShortMap freeplacement$offsets() {
    return freeplacement$offsets;
  }

  @Inject(method = "addBlock", at = @At("HEAD"))
  private void freeplacement$recordOffset(
      Level level,
      BlockPos pos,
      Pair<StructureTemplate.StructureBlockInfo, BlockEntity> pair,
      CallbackInfo ci) {
    // Only blocks that have an offset in the world get an entry, so an absent key means the block
    // was on-grid.
    short packed = Offsets.get(level, pos);
    if (packed != 0) {
      freeplacement$offsets.put(pos.subtract(anchor).asLong(), packed);
    }
  }

  @ModifyReturnValue(method = "writeNBT", at = @At("RETURN"))
  private CompoundTag freeplacement$saveOffsets(CompoundTag tag) {
    if (!freeplacement$offsets.isEmpty()) {
      // A contraption without offsets writes nothing extra into its tag.
      StructureOffsets.write(freeplacement$offsets, tag);
    }
    return tag;
  }

  @Inject(method = "readNBT", at = @At("TAIL"))
  private void freeplacement$loadOffsets(
      Level level, CompoundTag tag, boolean spawnData, CallbackInfo ci) {
    // Clearing first makes a reload replace the offsets rather than merge them with ones already
    // in memory.
    freeplacement$offsets.clear();
    freeplacement$offsets.putAll(StructureOffsets.read(tag));
  }

  @Inject(method = "addBlocksToWorld", at = @At("HEAD"))
  private void freeplacement$startLanding(Level level, StructureTransform transform, CallbackInfo ci) {
    // A fresh map for each placement run, so cells recorded by a previous run are never reused.
    freeplacement$landing = new Long2ShortOpenHashMap();
  }

  @Inject(method = "addBlocksToWorld", at = @At("RETURN"))
  private void freeplacement$endLanding(Level level, StructureTransform transform, CallbackInfo ci) {
    freeplacement$landing = null;
  }

  /**
   * Places an offset block in the cell holding its transformed minimum corner, snapped to
   * sixteenths, and records the remainder within that cell as its new offset.
   */
  @WrapOperation(
      method = "addBlocksToWorld",
      at = @At(
          value = "INVOKE",
          target =
              "Lcom/simibubi/create/content/contraptions/StructureTransform;apply(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/core/BlockPos;"))
  private BlockPos freeplacement$landingCell(
      StructureTransform transform, BlockPos local, Operation<BlockPos> original) {
    // Create's own target cell, returned unchanged for blocks with no offset or when called
    // outside a placement run.
    BlockPos grid = original.call(transform, local);
    short packed = freeplacement$offsets.get(local.asLong());
    if (packed == 0 || freeplacement$landing == null) {
      return grid;
    }
    // lo is the minimum corner of the offset block in local coordinates, and lo + (1, 1, 1) is its
    // opposite corner.
    Vec3 lo = new Vec3(
        local.getX() + OffsetMath.dx(packed),
        local.getY() + OffsetMath.dy(packed),
        local.getZ() + OffsetMath.dz(packed));
    Vec3 first = transform.apply(lo);
    Vec3 second = transform.apply(lo.add(1, 1, 1));
    // The transform can rotate or mirror, which swaps corners, so the per-axis minimum of the two
    // transformed corners is the new minimum corner. Scaling by UNITS and rounding snaps it to
    // whole units.
    int x = (int) Math.round(Math.min(first.x, second.x) * OffsetMath.UNITS);
    int y = (int) Math.round(Math.min(first.y, second.y) * OffsetMath.UNITS);
    int z = (int) Math.round(Math.min(first.z, second.z) * OffsetMath.UNITS);
    // With sixteenths, a minimum x of -0.25 becomes -4 units: floorDiv gives cell -1 and floorMod
    // gives 12, so the block sits 12/16 into cell -1.
    BlockPos cell = new BlockPos(
        Math.floorDiv(x, OffsetMath.UNITS), Math.floorDiv(y, OffsetMath.UNITS), Math.floorDiv(z, OffsetMath.UNITS));
    short moved = OffsetMath.pack(
        Math.floorMod(x, OffsetMath.UNITS), Math.floorMod(y, OffsetMath.UNITS), Math.floorMod(z, OffsetMath.UNITS));
    // A remainder of zero on all three axes means the block landed exactly on grid, so no offset
    // is recorded for it.
    if (moved != 0) {
      freeplacement$landing.put(cell.asLong(), moved);
    }
    // Returning cell instead of grid places the block in the cell that holds its transformed
    // minimum corner.
    return cell;
  }

  /**
   * Sets a landed block with its recorded offset pending, so the offset is applied as the block
   * is placed.
   */
  @WrapOperation(
      method = "addBlocksToWorld",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
  private boolean freeplacement$landOffGrid(
      Level level,
      BlockPos pos,
      BlockState state,
      int flags,
      Operation<Boolean> original) {
    // Outside a placement run, or for a cell with no recorded offset, packed is 0 and the plain
    // setBlock runs.
    short packed = freeplacement$landing == null ? 0 : freeplacement$landing.get(pos.asLong());
    if (packed == 0) {
      return original.call(level, pos, state, flags);
    }
    // The pending offset is cleared in finally, so a setBlock that throws does not leave it behind
    // for the next placement.
    Offsets.beginPending(pos, packed);
    try {
      return original.call(level, pos, state, flags);
    } finally {
      Offsets.endPending();
    }
  }
}
