/*
 * Adds one call at the end of each server level's tick, handing that level to Offsets.tickRelight.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.Offsets;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /** Each level tick runs the relights that chunks loaded with offsets have queued. */
    @Inject(method = "tick", at = @At("TAIL"))
    private void freeplacement$relightLoaded(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        // At TAIL the relight comes after the level's own tick work, and each ServerLevel passes
        // itself, so each dimension's queue is handled on its own tick.
        Offsets.tickRelight((ServerLevel) (Object) this);
    }
}
