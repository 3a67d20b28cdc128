/*
 * Makes AE2 in-world grid nodes refuse a connection their colours would allow unless
 * Offsets.aligned reports the two node positions as aligned in this node's level. @Pseudo lets the
 * mixin be skipped when AE2 is not loaded.
 */
package com.galmedor.freeplacement.neoforge.compat.ae2.mixin;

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
 * Grid nodes only connect if their positions are actually aligned.
 */
@Pseudo
@Mixin(value = InWorldGridNode.class, remap = false)
public abstract class InWorldGridNodeMixin {

    /**
     * This node's own position, passed as the first position to the alignment check.
     */
    @Shadow @Final private BlockPos location;

    /**
     * Runs at RETURN so the original colour result is computed first and only narrowed, never
     * widened.
     */
    @Inject(method = "hasCompatibleColor", at = @At("RETURN"), cancellable = true)
    private void freeplacement$onlyWhenAligned(IGridNode other, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result from a pair of in-world nodes is re-checked; other node types keep
        // the original answer, and the cast through Object is needed to reach getLevel on the
        // target class.
        if (cir.getReturnValueZ() && other instanceof InWorldGridNode node
                && !Offsets.aligned(((InWorldGridNode) (Object) this).getLevel(), location, node.getLocation())) {
            // Overrides the returned value, so a colour match between misaligned nodes yields
            // false.
            cir.setReturnValue(false);
        }
    }
}
