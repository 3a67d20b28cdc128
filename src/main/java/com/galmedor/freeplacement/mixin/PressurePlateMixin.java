/*
 * Shifts the entity-detection box of both pressure plate kinds by the plate's offset, so plates
 * sense entities where they are drawn.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.WeightedPressurePlateBlock;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin({PressurePlateBlock.class, WeightedPressurePlateBlock.class})
public abstract class PressurePlateMixin {
    /**
     * Plates detect entities in the cell's own box translated to where the plate
     * is drawn.
     */
    @WrapOperation(method = "getSignalStrength", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/AABB;move(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/AABB;"))
    private AABB freeplacement$touchBox(AABB box, BlockPos pos, Operation<AABB> original, @Local(argsOnly = true) Level level) {
        // Vanilla's move to the plate's cell runs first and the offset is added on top; with cell
        // x 3 and dx 0.5, a box spanning x 0..1 ends up at 3.5..4.5.
        AABB moved = original.call(box, pos);
        short offset = Offsets.get(level, pos);

        // With no offset the box from vanilla's move is returned as it is.
        return offset == 0
                ? moved
                : moved.move(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset));
    }
}
