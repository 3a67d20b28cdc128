package com.galmedor.freeplacement.compat.create.mixin;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.galmedor.freeplacement.core.Offsets;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Treats two kinetic block entities as unconnected when their blocks are not aligned with each
 * other by their offsets, so rotation does not pass between them.
 */
@Pseudo
@Mixin(RotationPropagator.class)
public abstract class RotationPropagatorMixin {

    @Inject(remap = false, method = "isConnected", at = @At("RETURN"), cancellable = true)
    private static void freeplacement$onlyWhenAligned(KineticBlockEntity from, KineticBlockEntity to,
                                                      CallbackInfoReturnable<Boolean> cir) {
        // Only turns a true answer false; unconnected pairs stay unconnected. Alignment is judged
        // in the source entity's level.
        if (cir.getReturnValueZ()
                && !Offsets.aligned(from.m_58904_(), from.m_58899_(), to.m_58899_())) {
            cir.setReturnValue(false);
        }
    }
}
