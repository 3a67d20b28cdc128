package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Moves the hopper's suck box by the hopper's offset, both when it gathers
 * items above it and when an item entity touches it, so the hopper picks up
 * items where it is drawn. Hoppers without an offset are unchanged.
 */
@Mixin(HopperBlockEntity.class)
public abstract class HopperBlockEntityMixin {
    /** Shared by both suck paths so they cannot drift apart. */
    @Unique
    private static AABB freeplacement$shift(AABB box, Level level, BlockPos pos) {
        // A zero offset means the hopper sits on its grid cell, so the vanilla box is returned
        // untouched.
        short offset = Offsets.get(level, pos);

        return offset == 0
                ? box
                : box.move(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset));
    }

    @ModifyExpressionValue(
            method = "getItemsAtAndAbove",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/Hopper;getSuckAabb()Lnet/minecraft/world/phys/AABB;")
    )
    private static AABB freeplacement$suckWhereItIs(
            AABB box, @Local(argsOnly = true) Level level, @Local(argsOnly = true) Hopper hopper) {
        // Only a hopper block entity has a block position to look an offset up by; any other
        // Hopper keeps its vanilla box.
        return hopper instanceof HopperBlockEntity entity ? freeplacement$shift(box, level, entity.getBlockPos()) : box;
    }

    @ModifyExpressionValue(
            method = "entityInside",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/HopperBlockEntity;getSuckAabb()Lnet/minecraft/world/phys/AABB;")
    )
    private static AABB freeplacement$touchWhereItIs(
            AABB box, @Local(argsOnly = true) Level level, @Local(argsOnly = true) BlockPos pos) {
        // This path receives the hopper's block position directly, so no instance check is needed.
        return freeplacement$shift(box, level, pos);
    }
}
