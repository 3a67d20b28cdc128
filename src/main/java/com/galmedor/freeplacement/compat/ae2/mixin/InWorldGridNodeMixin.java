package com.galmedor.freeplacement.compat.ae2.mixin;

import appeng.api.networking.IGridNode;
import appeng.me.InWorldGridNode;

import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refuses a connection between two in-world grid nodes whose blocks are not aligned with each
 * other by their offsets, even when their colours would otherwise be compatible.
 */
@Pseudo
@Mixin(InWorldGridNode.class)
public abstract class InWorldGridNodeMixin {

    @Shadow(remap = false)
    @Final
    private BlockPos location;

    @Inject(remap = false, method = "hasCompatibleColor", at = @At("RETURN"), cancellable = true)
    private void freeplacement$onlyWhenAligned(IGridNode other, CallbackInfoReturnable<Boolean> cir) {
        // Only narrows a true answer: a false colour check is never turned true. A peer that is
        // not an in-world node keeps the original answer. Alignment is judged in this node's
        // level.
        if (cir.getReturnValueZ() && (Object) other instanceof InWorldGridNode node
                && !Offsets.aligned(((InWorldGridNode) (Object) this).getLevel(), location, node.getLocation())) {
            cir.setReturnValue(false);
        }
    }
}
