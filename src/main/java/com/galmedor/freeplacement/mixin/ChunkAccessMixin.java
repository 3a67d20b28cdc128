/*
 * Adds a ChunkOffsets slot to every ChunkAccess, read and written through the OffsetHolder
 * interface.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.OffsetHolder;

import net.minecraft.world.level.chunk.ChunkAccess;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Lets every chunk carry its {@link ChunkOffsets}. */
@Mixin(ChunkAccess.class)
public abstract class ChunkAccessMixin implements OffsetHolder {

    /**
     * Volatile, so a value set through the setter by one thread is seen by other threads calling
     * the getter. It stays null until something sets it.
     */
    @Unique private volatile @Nullable ChunkOffsets freeplacement$offsets;

    @Override
    public @Nullable ChunkOffsets freeplacement$getOffsets() {
        return freeplacement$offsets;
    }

    @Override
    public void freeplacement$setOffsets(@Nullable ChunkOffsets offsets) {
        this.freeplacement$offsets = offsets;
    }
}
