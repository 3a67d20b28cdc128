package com.galmedor.freeplacement.core;

import it.unimi.dsi.fastutil.ints.Int2ShortMap;
import it.unimi.dsi.fastutil.ints.Int2ShortOpenHashMap;

import org.jspecify.annotations.Nullable;

/**
 * The offsets stored in one chunk, keyed by {@link #key}, replaced wholesale by each mutation.
 */
public final class ChunkOffsets {
	private final Int2ShortOpenHashMap map;

	private ChunkOffsets(Int2ShortOpenHashMap map) {
		this.map = map;
	}

	/**
	 * Keys a position by its coordinates within the chunk.
	 */
	public static int key(int x, int y, int z) {
		// x and z keep their low 4 bits, and y keeps its sign above bit 8. For example, key(17,
		// -1, 3) = 1 | 48 | (-1 << 8) = -207.
		return (x & 0xF) | ((z & 0xF) << 4) | (y << 8);
	}

	public static int keyX(int key) {
		return key & 0xF;
	}

	public static int keyZ(int key) {
		return (key >> 4) & 0xF;
	}

	/**
	 * The arithmetic shift recovers negative y: -207 >> 8 = -1.
	 */
	public static int keyY(int key) {
		return key >> 8;
	}

	/**
	 * An absent key reads as 0, the same as an unshifted block.
	 */
	public short get(int key) {
		return map.get(key);
	}

	public int size() {
		return map.size();
	}

	/**
	 * Returns the backing map itself. Writing to it would bypass the copy that with makes on every
	 * change.
	 */
	public Int2ShortMap view() {
		return map;
	}

	/**
	 * Copies the given map with one entry changed; null when no entry remains.
	 */
	public static @Nullable ChunkOffsets with(@Nullable ChunkOffsets current, int key, short offset) {
		Int2ShortOpenHashMap copy = current == null
			? new Int2ShortOpenHashMap()
			: new Int2ShortOpenHashMap(current.map);

		// Zero means unshifted, so it is removed rather than stored. No map ever holds a zero
		// value.
		if (offset == 0) {
			copy.remove(key);
		} else {
			copy.put(key, offset);
		}

		// Null stands for a chunk without offsets, so no empty instance is ever kept.
		return copy.isEmpty() ? null : new ChunkOffsets(copy);
	}

	/** The map encoded as key,offset,key,offset,... for persistence. */
	public int[] toArray() {
		int[] out = new int[map.size() * 2];
		int i = 0;
		for (Int2ShortMap.Entry e : map.int2ShortEntrySet()) {
			out[i++] = e.getIntKey();
			out[i++] = e.getShortValue();
		}
		return out;
	}

	/** Inverse of {@link #toArray()}, as null when the array carries no offsets. */
	public static @Nullable ChunkOffsets fromArray(int[] data) {
		Int2ShortOpenHashMap map = new Int2ShortOpenHashMap(data.length / 2);
		// An odd trailing element has no partner and is ignored.
		for (int i = 0; i + 1 < data.length; i += 2) {
			short offset = (short) data[i + 1];
			// Zero entries are dropped, matching with.
			if (offset != 0) {
				map.put(data[i], offset);
			}
		}
		return map.isEmpty() ? null : new ChunkOffsets(map);
	}
}
