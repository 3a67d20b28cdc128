/*
 * Once Create has set up a contraption's virtual render level, each offset recorded on the
 * contraption is written into the chunk of that level that contains its position. The level is
 * then flagged as holding offsets. Positions are taken directly from the map keys, which are the
 * contraption-local positions recorded when blocks were added.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.render.ClientContraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import com.galmedor.freeplacement.core.OffsetLevel;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.neoforge.compat.create.ContraptionOffsets;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Copies the contraption's offsets into its virtual render level. */
@Pseudo
@Mixin(value = ClientContraption.class, remap = false)
public abstract class ClientContraptionMixin {

  @Shadow @Final private Contraption contraption;

  @Shadow
  public abstract VirtualRenderWorld getRenderLevel();

  @Inject(method = "setupRenderLevelAndRenderedBlockEntities", at = @At("TAIL"))
  private void freeplacement$offsetsInRenderLevel(CallbackInfo ci) {
    Long2ShortMap offsets = ((ContraptionOffsets) contraption).freeplacement$offsets();
    // An empty map returns early, so the render level is never flagged and offset lookups skip it.
    if (offsets.isEmpty()) {
      return;
    }
    VirtualRenderWorld level = getRenderLevel();
    for (Long2ShortMap.Entry entry : offsets.long2ShortEntrySet()) {
      // Keys are BlockPos.asLong values and are decoded back to positions. The shift by 4 floors,
      // so negative coordinates reach the right chunk: x = -1 gives chunk -1, not 0.
      BlockPos pos = BlockPos.of(entry.getLongKey());
      Offsets.set(
          level.getChunk(pos.getX() >> 4, pos.getZ() >> 4), pos, entry.getShortValue());
    }
    // Marks the render level as holding offsets so offset lookups run on it.
    ((OffsetLevel) level).freeplacement$markHasOffsets();
  }
}
