/*
 * Moves bees leaving a hive by the hive's stored offset: the wrapped snapTo call in
 * releaseOccupant gets the offset's per-axis amounts from OffsetMath added to the spawn
 * coordinates vanilla computed, while yaw and pitch pass through.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Bees released from an off-grid hive leave at the hive's offset. */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityMixin {

    /**
     * Ordinal 0 binds the first BlockPos parameter of releaseOccupant, used as the hive's cell.
     */
    @WrapOperation(method = "releaseOccupant", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;snapTo(DDDFF)V"))
    private static void freeplacement$leaveAtOffset(Entity bee, double x, double y, double z, float yRot, float xRot,
            Operation<Void> original, @Local(argsOnly = true) Level level,
            @Local(argsOnly = true, ordinal = 0) BlockPos hive) {
        // The offset is read at the hive cell, not at the bee's spawn point.
        short offset = Offsets.get(level, hive);
        original.call(bee, x + OffsetMath.dx(offset), y + OffsetMath.dy(offset), z + OffsetMath.dz(offset), yRot, xRot);
    }
}
