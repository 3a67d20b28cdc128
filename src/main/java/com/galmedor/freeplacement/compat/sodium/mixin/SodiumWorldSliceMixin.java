/*
 * Gives Sodium's WorldSlice the LevelProvider interface by returning the client level held in the
 * slice's own world field, so code holding a slice can reach the full level.
 */
package com.galmedor.freeplacement.compat.sodium.mixin;

import com.galmedor.freeplacement.core.LevelProvider;

import me.jellysquid.mods.sodium.client.world.WorldSlice;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Compat mixin; {@code @Pseudo} because Sodium may be absent.
 */
@Pseudo
@Mixin(WorldSlice.class)
public abstract class SodiumWorldSliceMixin implements LevelProvider {
    @Shadow @Final public ClientLevel world;

    @Override
    public Level freeplacement$level() {
        return this.world;
    }
}
