/*
 * Narrows Create's kinetic connection test. After the original isConnected returns, a true result
 * becomes false when the two block positions are not aligned according to Offsets, and a false
 * result is kept.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.galmedor.freeplacement.core.Offsets;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Offset kinetic parts are only connected to aligned neighbors; otherwise the original
 * result is left untouched.
 */
@Pseudo
@Mixin(value = RotationPropagator.class, remap = false)
public abstract class RotationPropagatorMixin {

    @Inject(method = "isConnected", at = @At("RETURN"), cancellable = true)
    private static void freeplacement$onlyWhenAligned(KineticBlockEntity from, KineticBlockEntity to,
                                                      CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is checked, so this can never connect parts the original left apart.
        // The level of from is used for both positions.
        if (cir.getReturnValueZ()
                && !Offsets.aligned(from.getLevel(), from.getBlockPos(), to.getBlockPos())) {
            cir.setReturnValue(false);
        }
    }
}
