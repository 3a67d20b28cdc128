/*
 * After vanilla writes a chunk to NBT, its offset table is added to the returned tag as an int
 * array under a fixed key. After vanilla reads a chunk, that array is turned back into offsets and
 * attached to the returned proto chunk. An ImposterProtoChunk wraps a full chunk, so the wrapped
 * chunk is the one read from on save, and on load it also gets the offsets and a lighting refresh.
 * A chunk with no offsets writes no key, and a tag without the key leaves the loaded chunk
 * untouched.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.OffsetHolder;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stores a chunk's offsets in the chunk's own NBT.
 */
@Mixin(ChunkSerializer.class)
public abstract class ChunkSerializerMixin {

  /**
   * The write and read paths share this key, so changing it leaves offsets in existing saves
   * unread.
   */
  @Unique private static final String FREEPLACEMENT_TAG = "freeplacement:offsets";

  @Inject(method = "write", at = @At("RETURN"))
  private static void freeplacement$write(
      ServerLevel level, ChunkAccess chunk, CallbackInfoReturnable<CompoundTag> cir) {
    // Offsets are held by the wrapped full chunk, not by the imposter wrapper, so the wrapped
    // chunk is the one read from.
    ChunkAccess source =
        chunk instanceof ImposterProtoChunk imposter ? imposter.getWrapped() : chunk;
    ChunkOffsets offsets = ((OffsetHolder) source).freeplacement$getOffsets();
    // Null means the chunk never held offsets, so nothing is written and the read path later finds
    // no key.
    if (offsets != null) {
      cir.getReturnValue().putIntArray(FREEPLACEMENT_TAG, offsets.toArray());
    }
  }

  @Inject(method = "read", at = @At("RETURN"))
  private static void freeplacement$read(
      ServerLevel level,
      PoiManager poiManager,
      RegionStorageInfo regionInfo,
      ChunkPos pos,
      CompoundTag tag,
      CallbackInfoReturnable<ProtoChunk> cir) {
    // Offsets are only read from an int array (NBT type 11).
    if (!tag.contains(FREEPLACEMENT_TAG, 11)) {
      return;
    }
    // The array is converted with fromArray, the counterpart of the toArray call used when
    // writing.
    ChunkOffsets offsets = ChunkOffsets.fromArray(tag.getIntArray(FREEPLACEMENT_TAG));
    ProtoChunk chunk = cir.getReturnValue();
    ((OffsetHolder) chunk).freeplacement$setOffsets(offsets);
    // For an imposter, the wrapped chunk also gets the offsets through Offsets.setAll with the
    // level, on top of the proto chunk set just above.
    if (chunk instanceof ImposterProtoChunk imposter) {
      Offsets.setAll(imposter.getWrapped(), offsets, level);
      // The wrapped chunk is already a full chunk, so its lighting is refreshed for the offsets.
      Offsets.relightAfterLoad(imposter.getWrapped());
    }
  }
}
