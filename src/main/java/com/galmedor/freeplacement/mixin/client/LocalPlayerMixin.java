package com.galmedor.freeplacement.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * When pushing the player out of blocks, a column only counts as suffocating where the player's own body overlaps it:
 * the body is clipped to the column and tested against suffocating blocks, so offset blocks are judged by their real shape.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    /**
     * Only the first suffocatesAt call in the method is wrapped.
     */
    @WrapOperation(method = "moveTowardsClosestSpace", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;suffocatesAt(Lnet/minecraft/core/BlockPos;)Z", ordinal = 0))
    private boolean freeplacement$onlyWhereYouAre(LocalPlayer self, BlockPos pos, Operation<Boolean> original) {
        /* No offsets in this level: vanilla's check is exact. */
        if (!Offsets.mayHaveOffsets(self.level())) {
            return original.call(self, pos);
        }
        // The body is clipped to the one-block column at pos horizontally. Its full vertical
        // extent is kept.
        AABB body = self.getBoundingBox();
        double minX = Math.max(pos.getX(), body.minX);
        double maxX = Math.min(pos.getX() + 1.0, body.maxX);
        double minZ = Math.max(pos.getZ(), body.minZ);
        double maxZ = Math.min(pos.getZ() + 1.0, body.maxZ);
        /* The body barely touches this column: nothing to suffocate in. */
        if (maxX - minX <= 2e-7 || maxZ - minZ <= 2e-7) {
            return false;
        }
        // Shrinking by 1.0E-7 keeps faces that merely touch from counting as suffocation.
        return self.level().collidesWithSuffocatingBlock(self, new AABB(
                minX, body.minY, minZ, maxX, body.maxY, maxZ).deflate(1.0E-7));
    }
}
