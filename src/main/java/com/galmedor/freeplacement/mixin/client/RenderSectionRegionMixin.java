package com.galmedor.freeplacement.mixin.client;

import com.galmedor.freeplacement.core.LevelProvider;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes the client level behind a render section region, so offsets can be looked up while building sections.
 */
@Mixin(RenderSectionRegion.class)
public abstract class RenderSectionRegionMixin implements LevelProvider {

    /**
     * This is the client level the region was built from.
     */
    @Shadow
    @Final
    private ClientLevel level;

    /**
     * It is handed out through LevelProvider, so offset lookups during section building go to this
     * client level.
     */
    @Override
    public Level freeplacement$level() {
        return level;
    }
}
