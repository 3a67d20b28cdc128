package com.galmedor.freeplacement.core;

/**
 * The per-level flag that lets levels without any shifted block skip their offset lookups.
 */
public interface OffsetLevel {
	boolean freeplacement$hasOffsets();
	/**
	 * There is no way back to false once the flag is set.
	 */
	void freeplacement$markHasOffsets();
}
