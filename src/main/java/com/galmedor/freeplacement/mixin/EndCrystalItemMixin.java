/*
 * Wraps the EndCrystal construction in EndCrystalItem.useOn so the crystal spawns displaced by the
 * offset of the clicked block.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.EndCrystalItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A crystal is spawned shifted by the offset of the block it was used on. */
@Mixin(EndCrystalItem.class)
public abstract class EndCrystalItemMixin {

    @WrapOperation(method = "useOn", at = @At(
            value = "NEW",
            target = "(Lnet/minecraft/world/level/Level;DDD)Lnet/minecraft/world/entity/boss/enderdragon/EndCrystal;"))
    private EndCrystal freeplacement$onTheBlock(Level level, double x, double y, double z,
            Operation<EndCrystal> original, @Local(argsOnly = true) UseOnContext context) {
        // The offset is read from the clicked block, the one the crystal sits on, and not from the
        // cell where the crystal spawns.
        short offset = Offsets.get(level, context.getClickedPos());
        // All three axes are shifted, including y, so a raised block raises the crystal with it.
        return original.call(level,
                x + OffsetMath.dx(offset), y + OffsetMath.dy(offset), z + OffsetMath.dz(offset));
    }
}
