package com.galmedor.freeplacement.core;

import com.galmedor.freeplacement.Constants;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps a fault in the offset machinery from crashing the game. Each guarded seam catches what
 * it can around its own work and returns the vanilla value instead; the first failure at each
 * seam is logged once so a bug stays visible without flooding the log.
 */
public final class FailSafe {
	/**
	 * Concurrent because report may be called from several threads at once.
	 */
	private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

	/**
	 * Read from the {@code freeplacement.failsafe.inject} system property.
	 */
	public static final boolean INJECT = Boolean.getBoolean("freeplacement.failsafe.inject");

	private FailSafe() {}

	public static void report(String where, RuntimeException e) {
		// add returns false after the first failure at a seam, so each seam logs only once.
		if (REPORTED.add(where)) {
			Constants.LOG.error("[freeplacement fail-safe] {} failed; using vanilla behaviour there (logged once)", where, e);
		}
	}

	/**
	 * A block shape at its stored offset, and the unshifted shape when that fails.
	 */
	public static VoxelShape shift(VoxelShape shape, BlockGetter level, BlockPos pos) {
		try {
			return Offsets.shift(shape, level, pos);
		} catch (RuntimeException e) {
			report("block shape", e);
			return shape;
		}
	}
}
