package com.galmedor.freeplacement.mixin.client;

import com.galmedor.freeplacement.core.OffsetHolder;

import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Loading a chunk from a packet: drop any offsets the chunk held before.
 */
@Mixin(LevelChunk.class)
public abstract class LevelChunkClientMixin {

    /**
     * This runs at HEAD, before the packet fills the chunk. Setting null drops offsets from
     * earlier contents so they never apply to the new data.
     */
    @Inject(method = "replaceWithPacketData", at = @At("HEAD"))
    private void freeplacement$resetOffsets(CallbackInfo ci) {
        ((OffsetHolder) this).freeplacement$setOffsets(null);
    }
}
