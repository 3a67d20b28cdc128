/*
 * Exposes the level behind a RenderChunkRegion through LevelProvider, so offset code handed only a
 * render region can still reach the level that holds the offsets.
 */
package com.galmedor.freeplacement.mixin.client;

import com.galmedor.freeplacement.core.LevelProvider;

import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(RenderChunkRegion.class)
public abstract class RenderChunkRegionMixin implements LevelProvider {

  @Shadow @Final protected Level level;

  @Override
  public Level freeplacement$level() {
    return level;
  }
}
