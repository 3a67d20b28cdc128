package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.Offsets;

import java.util.OptionalInt;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ShelfBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A shelf's slot lookup gets the hit converted to block-local coordinates, so a click on an offset
 *  shelf picks the slot it actually lands on. Only this lookup sees the converted hit. */
@Mixin(ShelfBlock.class)
public abstract class ShelfHitMixin {
    /**
     * Wraps only the getHitSlot call inside useItemOn.
     */
    @WrapOperation(
            method = "useItemOn",
            at =
                    @At(
                            value = "INVOKE",
                            target =
                                    "Lnet/minecraft/world/level/block/ShelfBlock;getHitSlot(Lnet/minecraft/world/phys/BlockHitResult;Lnet/minecraft/core/Direction;)Ljava/util/OptionalInt;"))
    private OptionalInt freeplacement$localSlot(
            final ShelfBlock block,
            final BlockHitResult hit,
            final Direction side,
            final Operation<OptionalInt> original,
            final @Local(argsOnly = true) Level level) {
        // Only the slot lookup gets the block-local hit; the rest of useItemOn keeps the
        // world-space hit. localHit also needs the level, taken from useItemOn's own arguments.
        return original.call(block, Offsets.localHit(level, hit), side);
    }
}
