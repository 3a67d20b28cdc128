package com.galmedor.freeplacement.compat.create.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.galmedor.freeplacement.compat.create.ContraptionOffsets;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.core.StructureOffsets;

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
 * Records the offsets of the blocks a contraption is built from, saves and loads them with the
 * contraption's NBT, and places the blocks back at their offsets when the contraption lands in
 * the world.
 */
@Pseudo
@Mixin(Contraption.class)
public abstract class ContraptionMixin implements ContraptionOffsets {

    @Shadow(remap = false)
    public BlockPos anchor;

    /**
     * Keys are packed positions relative to the anchor. Only nonzero offsets are stored, so a
     * missing key reads as the map's default of 0, meaning no offset.
     */
    @Unique
    private final Long2ShortMap freeplacement$offsets = new Long2ShortOpenHashMap();

    /** The offsets the landing contraption's blocks are set under, for the duration of the landing. */
    @Unique
    private Long2ShortMap freeplacement$landing;

    @Override
    public Long2ShortMap freeplacement$offsets() {
        return freeplacement$offsets;
    }

    @Inject(remap = false, method = "addBlock", at = @At("HEAD"))
    private void freeplacement$recordOffset(Level level, BlockPos pos,
                                            Pair<StructureTemplate.StructureBlockInfo, BlockEntity> pair,
                                            CallbackInfo ci) {
        // Runs at HEAD, so the level still holds the block and its offset at pos.
        short offset = Offsets.get(level, pos);
        if (offset != 0) {
            // Relative to the anchor so the key still matches once the contraption moves; the
            // anchor must already be set when blocks are added.
            freeplacement$offsets.put(pos.m_121996_(anchor).m_121878_(), offset);
        }
    }

    @ModifyReturnValue(remap = false, method = "writeNBT", at = @At("RETURN"))
    private CompoundTag freeplacement$saveOffsets(CompoundTag tag) {
        // With no offsets the tag is returned unchanged, so contraptions without offsets save as
        // before.
        if (!freeplacement$offsets.isEmpty()) StructureOffsets.write(freeplacement$offsets, tag);
        return tag;
    }

    @Inject(remap = false, method = "readNBT", at = @At("TAIL"))
    private void freeplacement$loadOffsets(Level level, CompoundTag tag, boolean spawnData, CallbackInfo ci) {
        // Cleared first so offsets from an earlier read do not survive into this one.
        freeplacement$offsets.clear();
        freeplacement$offsets.putAll(StructureOffsets.read(tag));
    }

    @Inject(remap = false, method = "addBlocksToWorld", at = @At("HEAD"))
    private void freeplacement$startLanding(Level level, StructureTransform transform, CallbackInfo ci) {
        // A non-null map marks a landing in progress; both wrappers below pass through while it is
        // null.
        freeplacement$landing = new Long2ShortOpenHashMap();
    }

    @Inject(remap = false, method = "addBlocksToWorld", at = @At("RETURN"))
    private void freeplacement$endLanding(Level level, StructureTransform transform, CallbackInfo ci) {
        freeplacement$landing = null;
    }

    /**
     * For a block with a recorded offset, transforms the block's whole offset box and lands it in
     * the cell holding the box's lowest corner, remembering the remainder within that cell as the
     * offset it is set under. Blocks without an offset keep the transform's own cell.
     */
    @WrapOperation(remap = false, method = "addBlocksToWorld", at = @At(value = "INVOKE", remap = true,
            target = "Lcom/simibubi/create/content/contraptions/StructureTransform;apply(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/core/BlockPos;"))
    private BlockPos freeplacement$landingCell(StructureTransform transform, BlockPos local,
                                               Operation<BlockPos> original) {
        BlockPos grid = original.call(transform, local);
        // Looked up by the contraption-local key; an absent key gives 0.
        short offset = freeplacement$offsets.get(local.m_121878_());
        if (offset == 0 || freeplacement$landing == null) return grid;

        Vec3 lo = new Vec3(local.m_123341_() + OffsetMath.dx(offset),
                local.m_123342_() + OffsetMath.dy(offset), local.m_123343_() + OffsetMath.dz(offset));
        // Both corners of the box are transformed because a rotation or mirror can turn either
        // corner into the lowest one.
        Vec3 first = transform.apply(lo);
        Vec3 second = transform.apply(lo.m_82520_(1, 1, 1));
        // Rounding to whole sixteenths absorbs floating error from the transform. Example: a flip
        // sends corners -2.25 and -3.25; the min, -3.25, gives -52, so the cell is
        // floorDiv(-52,16) = -4 with remainder floorMod(-52,16) = 12.
        int x = (int) Math.round(Math.min(first.f_82479_, second.f_82479_) * 16);
        int y = (int) Math.round(Math.min(first.f_82480_, second.f_82480_) * 16);
        int z = (int) Math.round(Math.min(first.f_82481_, second.f_82481_) * 16);
        BlockPos cell = new BlockPos(Math.floorDiv(x, 16), Math.floorDiv(y, 16), Math.floorDiv(z, 16));
        short moved = OffsetMath.pack(Math.floorMod(x, 16), Math.floorMod(y, 16), Math.floorMod(z, 16));
        // A zero remainder means the box lands on the grid, so no entry is kept and the block is
        // set as usual.
        if (moved != 0) freeplacement$landing.put(cell.m_121878_(), moved);
        return cell;
    }

    /**
     * Sets a landing block under the offset resolved for its cell, if there is one; other blocks
     * are set as usual.
     */
    @WrapOperation(remap = false, method = "addBlocksToWorld", at = @At(value = "INVOKE", remap = true,
            target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private boolean freeplacement$landOffGrid(Level level, BlockPos pos, BlockState state, int flags,
                                              Operation<Boolean> original) {
        // Looked up by the landing cell, the key the cell wrapper stored.
        short offset = freeplacement$landing == null ? 0 : freeplacement$landing.get(pos.m_121878_());
        if (offset == 0) return original.call(level, pos, state, flags);

        // The pending offset covers only this one setBlock. The finally clause ends it even if
        // placement throws, so later placements do not pick it up.
        Offsets.beginPending(pos, offset);
        try {
            return original.call(level, pos, state, flags);
        } finally {
            Offsets.endPending();
        }
    }
}
