/*
 * Wraps the isViewBlocking check so an offset block can only lose its view-blocking verdict, never
 * gain one. It first asks vanilla, and only when vanilla says yes does it look at the block's
 * offset. For an offset block it then tests the collision boxes against the near plane.
 */
package com.galmedor.freeplacement.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A moved block only counts as view-blocking if one of its collision boxes actually intersects the camera's near plane.
 * Blocks without an offset keep the vanilla verdict.
 */
@Mixin(LevelExtractor.class)
public abstract class LevelExtractorMixin {

    /**
     * require = 1 makes mixin loading fail unless the wrapper applies at least once across the two
     * listed methods.
     */
    @WrapOperation(method = {"getViewBlockingState", "getViewBlockingStateAndPos"},
            require = 1,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;isViewBlocking("
                            + "Lnet/minecraft/world/level/BlockGetter;"
                            + "Lnet/minecraft/core/BlockPos;"
                            + "Lnet/minecraft/world/phys/AABB;)Z"))
    private static boolean freeplacement$realShape(BlockState state, BlockGetter level, BlockPos pos, AABB nearPlane,
            Operation<Boolean> original) {
        // A vanilla "no" is returned at once, so the offset check can only narrow vanilla's
        // result.
        if (!original.call(state, level, pos, nearPlane)) {
            return false;
        }
        if (Offsets.get(level, pos) == 0) {
            return true; // not moved: vanilla's verdict stands
        }
        // Each collision box is local to the block, so it is moved by the block position into
        // world coordinates before the near-plane test.
        for (AABB part : state.getCollisionShape(level, pos).toAabbs()) {
            if (part.move(pos).intersects(nearPlane)) {
                return true;
            }
        }
        // No box reached the near plane, so the block does not block the view; an empty collision
        // shape always ends here.
        return false;
    }
}
