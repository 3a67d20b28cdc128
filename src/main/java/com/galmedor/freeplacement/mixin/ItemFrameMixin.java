package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ItemFrame.class)
public abstract class ItemFrameMixin {
    /**
     * The pop box follows the wall the frame hangs on when that wall is
     * offset.
     */
    @ModifyReturnValue(method = "getPopBox", at = @At("RETURN"))
    private AABB freeplacement$popBoxOnTheWall(AABB box) {
        ItemFrame self = (ItemFrame) (Object) this;

        // Every pop box is moved, so a frame whose wall has no offset keeps its box only when
        // wallShift yields a zero vector.
        return box.move(Offsets.wallShift(self.level(), self.getPos(), self.getDirection()));
    }
}
