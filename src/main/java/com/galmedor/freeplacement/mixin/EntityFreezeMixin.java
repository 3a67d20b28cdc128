/*
 * Stops server ticking of non-player entities while FreePlacementCommand.entitiesFrozen is set, by
 * cancelling tickNonPassenger at its start.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.FreePlacementCommand;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class EntityFreezeMixin {
    /** While entities are frozen, only players keep ticking. */
    @Inject(
            method = "tickNonPassenger",
            at = @At("HEAD"),
            cancellable = true
    )
    private void freeplacement$frozen(Entity entity, CallbackInfo ci) {
        // The flag is read on every call, so toggling it takes effect on the next entity tick; any
        // instance of a Player subclass keeps ticking.
        if (FreePlacementCommand.entitiesFrozen && !(entity instanceof Player)) ci.cancel();
    }
}
