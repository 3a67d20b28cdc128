package com.galmedor.freeplacement.core;

import net.minecraft.world.level.Level;

/**
 * Sodium's slice keeps its level private.
 */
public interface LevelProvider {
	/**
	 * Lets code holding Sodium's LevelSlice reach its private level.
	 */
	Level freeplacement$level();
}
