package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Vanilla's {@code onlyIfAirAbove} check is tightened: besides vanilla's own
 * result, nothing may occupy the space above the clicked block.
 */
@Mixin(HoeItem.class)
public abstract class HoeItemMixin {

    /**
     * Applies at every return point of the method.
     */
    @ModifyReturnValue(method = "onlyIfAirAbove", at = @At("RETURN"))
    private static boolean freeplacement$reallyFreeAbove(boolean free, UseOnContext context) {
        // This can only turn vanilla's true into false, never allow what vanilla refused;
        // occupiedAbove is consulted only when vanilla already allows.
        return free && !PlacementLogic.occupiedAbove(context.getLevel(), context.getClickedPos(), false);
    }
}
