/*
 * Wraps the centre computation in CushionItem.useOn. The cushion's spawn point moves sideways by
 * the offset of the cell it goes into, or by the offset of the block below when that cell has
 * none.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.item.CushionItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(CushionItem.class)
public abstract class CushionItemMixin {

    /** Shifts the cushion horizontally by the offset of its cell, or else of the block below it. */
    @WrapOperation(method = "useOn", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/phys/Vec3;atCenterOfWithY(Lnet/minecraft/core/Vec3i;D)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 freeplacement$centreOnBlock(Vec3i cell, double y, Operation<Vec3> original,
            @Local(argsOnly = true) UseOnContext context) {
        Vec3 centre = original.call(cell, y);
        // Copies the Vec3i cell into a BlockPos for the offset lookups and for pos.below().
        BlockPos pos = new BlockPos(cell.getX(), cell.getY(), cell.getZ());
        short offset = Offsets.get(context.getLevel(), pos);
        // The block below is consulted only when the cell's own offset is zero. A nonzero cell
        // offset always wins.
        if (offset == 0) offset = Offsets.get(context.getLevel(), pos.below());
        // Only x and z are added, and y stays as vanilla computed it. For example, a dx of 0.25
        // moves a centre x of 10.5 to 10.75.
        return offset == 0 ? centre
                : centre.add(OffsetMath.dx(offset), 0, OffsetMath.dz(offset));
    }
}
