/*
 * Carries a chunk's offsets through the save and load path, using the per-instance offsets field
 * as the hand-off between steps. On save, copyOf snapshots the live chunk's offsets onto the data
 * object, and write later turns that field into a tag. On load, parse fills the field from the
 * tag, and read then passes it to the chunk it builds. Each pair depends on its order: write and
 * read see only what copyOf or parse stored earlier.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.OffsetHolder;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Copies a chunk's offsets into its serialized data ({@code copyOf}), writes them as a
 *  {@code freeplacement:offsets} int-array tag ({@code write}), reads that tag back into the data
 *  ({@code parse}), and hands them to the loaded chunk, applying them to a wrapped chunk and
 *  relighting it ({@code read}). */
@Mixin(SerializableChunkData.class)
public abstract class SerializableChunkDataMixin implements OffsetHolder {
    /**
     * Key under which the offsets are stored; chunks saved under another key load without offsets.
     */
    @Unique private static final String FREEPLACEMENT_TAG = "freeplacement:offsets";

    /**
     * Null means the chunk had no offsets: write then adds no tag and read does nothing.
     */
    @Unique private @Nullable ChunkOffsets freeplacement$offsets;

    @Override
    public @Nullable ChunkOffsets freeplacement$getOffsets() {
        return this.freeplacement$offsets;
    }

    @Override
    public void freeplacement$setOffsets(final @Nullable ChunkOffsets offsets) {
        this.freeplacement$offsets = offsets;
    }

    @Inject(method = "copyOf", at = @At("RETURN"))
    private static void freeplacement$copy(
            final ServerLevel level,
            final ChunkAccess chunkAccess,
            final CallbackInfoReturnable<SerializableChunkData> cir) {
        // An ImposterProtoChunk wraps a full chunk, and the offsets are read from the wrapped
        // chunk rather than from the wrapper.
        final ChunkAccess chunk =
                chunkAccess instanceof ImposterProtoChunk imposter
                        ? imposter.getWrapped()
                        : chunkAccess;
        ((OffsetHolder) (Object) cir.getReturnValue())
                .freeplacement$setOffsets(((OffsetHolder) chunk).freeplacement$getOffsets());
    }

    @Inject(method = "write", at = @At("RETURN"))
    private void freeplacement$write(final CallbackInfoReturnable<CompoundTag> cir) {
        final ChunkOffsets offsets = this.freeplacement$offsets;
        // A chunk without offsets gets no extra tag; the array form is the one
        // ChunkOffsets.fromArray reads back in parse.
        if (offsets != null) cir.getReturnValue().putIntArray(FREEPLACEMENT_TAG, offsets.toArray());
    }

    @Inject(method = "parse", at = @At("RETURN"))
    private static void freeplacement$parse(
            final LevelHeightAccessor heightAccessor,
            final PalettedContainerFactory factory,
            final CompoundTag tag,
            final CallbackInfoReturnable<SerializableChunkData> cir) {
        final SerializableChunkData data = cir.getReturnValue();
        // No data object means there is nothing to attach offsets to.
        if (data == null) return;
        // A missing tag leaves the field null, so read later returns early for that chunk.
        tag.getIntArray(FREEPLACEMENT_TAG)
                .ifPresent(array -> ((OffsetHolder) (Object) data).freeplacement$setOffsets(ChunkOffsets.fromArray(array)));
    }

    @Inject(method = "read", at = @At("RETURN"))
    private void freeplacement$read(
            final ServerLevel level,
            final PoiManager poi,
            final RegionStorageInfo region,
            final ChunkPos pos,
            final CallbackInfoReturnable<ProtoChunk> cir) {
        final ChunkOffsets offsets = this.freeplacement$offsets;
        // Chunks saved without offsets come back untouched.
        if (offsets == null) return;
        // The returned proto chunk keeps the offsets, whether it is a plain proto chunk or a
        // wrapper.
        final ProtoChunk chunk = cir.getReturnValue();
        ((OffsetHolder) chunk).freeplacement$setOffsets(offsets);
        // a loaded full chunk comes wrapped; apply the offsets to it and relight it
        if (chunk instanceof ImposterProtoChunk imposter) {
            // The offsets are set on the wrapped chunk before relighting, so the relight runs with
            // them in place.
            Offsets.setAll(imposter.getWrapped(), offsets, level);
            Offsets.relightAfterLoad(imposter.getWrapped());
        }
    }
}
