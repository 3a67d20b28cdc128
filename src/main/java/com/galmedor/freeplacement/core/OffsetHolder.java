package com.galmedor.freeplacement.core;

import org.jspecify.annotations.Nullable;

/**
 * Gives a chunk its offset map, null when the chunk holds no offsets.
 */
public interface OffsetHolder {
	@Nullable
	ChunkOffsets freeplacement$getOffsets();
	/**
	 * Null means no offsets. ChunkOffsets.with and fromArray return null when empty.
	 */
	void freeplacement$setOffsets(@Nullable ChunkOffsets offsets);
}
