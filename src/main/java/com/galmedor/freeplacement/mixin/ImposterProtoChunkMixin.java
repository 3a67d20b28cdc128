/*
 * Lets an imposter proto chunk answer offset reads and writes by forwarding both to the level
 * chunk it wraps, so offsets live in one place whichever view of the chunk a caller holds.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.OffsetHolder;

import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ImposterProtoChunk.class)
public abstract class ImposterProtoChunkMixin implements OffsetHolder {
    /**
     * The wrapped chunk must itself implement OffsetHolder, or the casts below throw
     * ClassCastException.
     */
    @Shadow @Final private LevelChunk wrapped;

    @Override
    public @Nullable ChunkOffsets freeplacement$getOffsets() {
        return ((OffsetHolder) wrapped).freeplacement$getOffsets();
    }

    @Override
    public void freeplacement$setOffsets(@Nullable ChunkOffsets offsets) {
        ((OffsetHolder) wrapped).freeplacement$setOffsets(offsets);
    }
}
