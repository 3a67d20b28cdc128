/*
 * Widens the face test that block and sky light use while spreading to a neighbour cell: a face
 * that vanilla's shape test leaves open can still count as closed when LightOcclusion says shifted
 * blocks seal it.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.LightOcclusion;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.BlockLightEngine;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.lighting.SkyLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

/**
 * Where light spreads from one cell to the next, the face between them is also sealed when shifted
 * light-stopping blocks reaching into the two cells close it.
 */
@Mixin({BlockLightEngine.class, SkyLightEngine.class})
public abstract class LightPropagationMixin {
    // @Coerce lets one handler serve both engine classes, and the @Local picks up the first long
    // parameter of propagateIncrease so LightOcclusion knows which node the light leaves.
    @WrapOperation(method = "propagateIncrease", at = @At(value = "INVOKE",
            target = "shapeOccludes(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;)Z"))
    private boolean freeplacement$shiftedBlocksSeal(@Coerce LightEngine engine, BlockState fromState, BlockState toState, Direction direction,
            Operation<Boolean> original, @Local(argsOnly = true, ordinal = 0) long fromNode) {
        // The vanilla answer is tried first and short-circuits, so LightOcclusion runs only for
        // faces vanilla leaves open; the cast needs each engine instance to implement
        // LightOcclusion.Engine.
        return original.call(engine, fromState, toState, direction)
                || LightOcclusion.occludes((LightOcclusion.Engine) engine, fromState, toState, direction, fromNode);
    }
}
