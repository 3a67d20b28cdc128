/*
 * Copies a contraption's recorded offsets into the chunks of its client-side render level. The
 * injection runs at the tail of the render-level setup, so the level returned by the shadowed
 * getter already exists when the shadowed contraption's map is read.
 */
package com.galmedor.freeplacement.compat.create.mixin;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.render.ClientContraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import com.galmedor.freeplacement.compat.create.ContraptionOffsets;
import com.galmedor.freeplacement.core.OffsetLevel;
import com.galmedor.freeplacement.core.Offsets;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Writes a contraption's recorded offsets into the chunks of its render level once that level is
 * set up, and marks the level as holding offsets.
 */
@Pseudo
@Mixin(ClientContraption.class)
public abstract class ClientContraptionMixin {

    @Shadow(remap = false)
    @Final
    private Contraption contraption;

    @Shadow(remap = false)
    public abstract VirtualRenderWorld getRenderLevel();

    @Inject(remap = false, method = "setupRenderLevelAndRenderedBlockEntities", at = @At("TAIL"))
    private void freeplacement$offsetsInRenderLevel(CallbackInfo ci) {
        Long2ShortMap offsets = ((ContraptionOffsets) contraption).freeplacement$offsets();
        // An empty map returns before the level is fetched, so the level is never marked as
        // holding offsets.
        if (offsets.isEmpty()) return;

        VirtualRenderWorld level = getRenderLevel();
        for (var entry : offsets.long2ShortEntrySet()) {
            // Each key is a contraption-local position packed into a long, and it is used
            // unchanged as a position in the render level.
            BlockPos pos = BlockPos.m_122022_(entry.getLongKey());
            // Shifting x and z right by 4 gives the chunk column, rounding toward negative
            // infinity: x 35 gives chunk 2, and x -1 gives chunk -1, not 0.
            Offsets.set(level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4), pos, entry.getShortValue());
        }
        ((OffsetLevel) level).freeplacement$markHasOffsets();
    }
}
