/*
 * Exposes the client level that Sodium's LevelSlice keeps private, through LevelProvider. Code
 * that holds a slice as a LevelProvider can then read the level it belongs to.
 */
package com.galmedor.freeplacement.compat.sodium.mixin;

import com.galmedor.freeplacement.core.LevelProvider;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

@Pseudo
@Mixin(LevelSlice.class)
public abstract class SodiumLevelSliceMixin implements LevelProvider {
	@Shadow
	@Final
	private ClientLevel level;

	@Override
	public Level freeplacement$level() {
		return level;
	}
}
