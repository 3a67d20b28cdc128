/*
 * Narrows, never widens, the result of a state-testing predicate in world generation: only a
 * passing test is re-checked, and only for a block-tag predicate aimed one block above its origin
 * in a full Level. The re-check asks PlacementLogic whether an off-grid block occupies the space
 * above the origin.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.blockpredicates.MatchingBlockTagPredicate;
import net.minecraft.world.level.levelgen.blockpredicates.StateTestingPredicate;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A block-tag predicate checking the block directly above passes only if no
 * free-placed block occupies the space above the origin either.
 */
@Mixin(StateTestingPredicate.class)
public abstract class AboveCheckMixin {

    /**
     * The predicate's position relative to the tested origin; it is matched against (0, 1, 0).
     */
    @Shadow @Final protected Vec3i offset;

    @ModifyReturnValue(
            method = "test(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/core/BlockPos;)Z",
            at = @At("RETURN"))
    private boolean freeplacement$reallyFreeAbove(boolean result, WorldGenLevel level, BlockPos origin) {
        // A false result stays false; other predicate types, other offsets and non-Level accessors
        // keep vanilla's answer.
        if (!result
                || !((Object) this instanceof MatchingBlockTagPredicate)
                || !offset.equals(Vec3i.ZERO.above())
                || !(level instanceof Level real)) {
            return result;
        }

        // Vanilla passed here, so the answer is just whether nothing occupies the space above.
        return !PlacementLogic.occupiedAbove(real, origin, false);
    }
}
