/*
 * Keeps a map of block offsets on each template, keyed by long positions. fillFromWorld captures
 * it from the level, and save and load carry it through the template's tag. placeInWorld is
 * bracketed by beginPlacing and endPlacing, and StructureOffsets.placing() returns the shared
 * per-placement map only between those two calls. Within that bracket, the processBlockInfos
 * result is rearranged with the template's offsets, and each setBlock looks up its world position
 * in that map to restore the offset on the placed block.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.core.StructureOffsets;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;
import it.unimi.dsi.fastutil.longs.Long2ShortOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A template captures the offsets of the blocks it copies, saves and loads them with its data, and
 *  restores them on the placed blocks when it is placed. */
@Mixin(StructureTemplate.class)
public abstract class StructureTemplateMixin implements StructureOffsets.Holder {
    /**
     * Starts empty, so a template that was never filled or loaded places blocks without offsets.
     * The map is replaced whole rather than merged.
     */
    @Unique private Long2ShortMap freeplacement$offsets = new Long2ShortOpenHashMap();

    @Override
    public Long2ShortMap freeplacement$offsets() {
        return this.freeplacement$offsets;
    }

    /**
     * Replaces the reference; the caller's map is then the one that capture, save and placement
     * use.
     */
    @Override
    public void freeplacement$setOffsets(final Long2ShortMap offsets) {
        this.freeplacement$offsets = offsets;
    }

    /**
     * Runs at TAIL, after vanilla has copied the blocks from the same region.
     */
    @Inject(method = "fillFromWorld", at = @At("TAIL"))
    private void freeplacement$capture(
            final CallbackInfo ci,
            @Local(argsOnly = true) final Level level,
            @Local(argsOnly = true, ordinal = 0) final BlockPos pos,
            @Local(argsOnly = true) final Vec3i size) {
        // A zero or negative size on any axis captures nothing and keeps the previous map.
        if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) return;
        // Inclusive far corner: pos (10,64,-5) with size (3,2,4) gives end (12,65,-2).
        final BlockPos end = pos.offset(size).offset(-1, -1, -1);
        final BlockPos min = new BlockPos(Math.min(pos.getX(), end.getX()), Math.min(pos.getY(), end.getY()), Math.min(pos.getZ(), end.getZ()));
        final BlockPos max = new BlockPos(Math.max(pos.getX(), end.getX()), Math.max(pos.getY(), end.getY()), Math.max(pos.getZ(), end.getZ()));
        // The map from capture replaces any earlier one, so a refill never keeps offsets from a
        // previous region.
        this.freeplacement$offsets = StructureOffsets.capture(level, min, max);
    }

    /**
     * Writes into the tag that vanilla save returns, after its own entries are in place.
     */
    @Inject(method = "save", at = @At("RETURN"))
    private void freeplacement$save(final CompoundTag destination, final CallbackInfoReturnable<CompoundTag> cir) {
        StructureOffsets.write(this.freeplacement$offsets, cir.getReturnValue());
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void freeplacement$load(final CallbackInfo ci, @Local(argsOnly = true) final CompoundTag source) {
        // Loading replaces any offsets captured earlier with those found in the tag.
        this.freeplacement$offsets = StructureOffsets.read(source);
    }

    @Inject(method = "placeInWorld", at = @At("HEAD"))
    private void freeplacement$beginPlacing(final CallbackInfoReturnable<Boolean> cir) {
        // Opens the shared placing map that the two hooks below read.
        StructureOffsets.beginPlacing();
    }

    @Inject(method = "placeInWorld", at = @At("RETURN"))
    private void freeplacement$endPlacing(final CallbackInfoReturnable<Boolean> cir) {
        // Closes the placing bracket once placeInWorld returns.
        StructureOffsets.endPlacing();
    }

    /**
     * require = 1 lets either processBlockInfos overload match, and fails the mixin if neither
     * does.
     */
    @ModifyExpressionValue(
            method = "placeInWorld",
            require = 1,
            at = {
                @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructureTemplate;processBlockInfos(Lnet/minecraft/world/level/ServerLevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructurePlaceSettings;Ljava/util/List;)Ljava/util/List;"),
                @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructureTemplate;processBlockInfos(Lnet/minecraft/world/level/ServerLevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructurePlaceSettings;Ljava/util/List;Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructureTemplate;)Ljava/util/List;")
            })
    private List<StructureTemplate.StructureBlockInfo> freeplacement$arrange(
            final List<StructureTemplate.StructureBlockInfo> infos,
            @Local(argsOnly = true, ordinal = 0) final BlockPos pos,
            @Local(argsOnly = true) final StructurePlaceSettings settings) {
        final Long2ShortMap placing = StructureOffsets.placing();
        // Outside a placing bracket the list passes through unchanged. Inside it, arrange gets the
        // template offsets, the place settings, the origin and the shared map that setWithOffset
        // reads by world position.
        return placing == null ? infos : StructureOffsets.arrange(infos, this.freeplacement$offsets, settings, pos, placing);
    }

    @WrapOperation(
            method = "placeInWorld",
            at =
                    @At(
                            value = "INVOKE",
                            target = "Lnet/minecraft/world/level/ServerLevelAccessor;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private boolean freeplacement$setWithOffset(
            final ServerLevelAccessor level,
            final BlockPos pos,
            final BlockState state,
            final int flags,
            final Operation<Boolean> original) {
        final Long2ShortMap placing = StructureOffsets.placing();
        // A fastutil map returns 0 for an absent key, so a position without an entry counts as
        // unoffset.
        final short raw = placing == null ? 0 : placing.get(pos.asLong());
        // Air and unoffset blocks take the plain setBlock path.
        if (raw == 0 || state.isAir()) return original.call(level, pos, state, flags);
        // The pending offset is set before setBlock runs, and the finally block clears it even if
        // setBlock throws, so it cannot leak into a later setBlock.
        Offsets.beginPending(pos, Offsets.offsetBits(raw));
        final boolean set;
        try {
            set = original.call(level, pos, state, flags);
        } finally {
            Offsets.endPending();
        }
        // The offset is stored only if a non-air block is actually at the position after the set.
        if (!level.getBlockState(pos).isAir()) StructureOffsets.storeDirect(level, pos, raw);
        // The caller gets vanilla's setBlock result whether or not an offset was stored.
        return set;
    }
}
