/*
 * Wraps the candleHit call inside CandleCakeBlock.useItemOn so that it receives the hit after
 * Offsets.localHit has adjusted it for the moved cake. The adjustment uses the level from
 * useItemOn's own arguments.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The candle hit test is given the hit relative to the moved cake. */
@Mixin(CandleCakeBlock.class)
public abstract class CandleCakeHitMixin {

    @WrapOperation(method = "useItemOn", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/CandleCakeBlock;candleHit(Lnet/minecraft/world/phys/BlockHitResult;)Z"))
    private boolean freeplacement$localCandle(BlockHitResult hit, Operation<Boolean> original,
            @Local(argsOnly = true) Level level) {
        // Only the hit passed to candleHit is replaced. The rest of useItemOn still sees the
        // unchanged hit.
        return original.call(Offsets.localHit(level, hit));
    }
}
