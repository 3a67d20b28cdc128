/*
 * Moves a leash knot onto its offset fence post after vanilla recomputes its bounding box,
 * shifting both the entity position and the box by the offset stored at the knot's block position.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LeashFenceKnotEntity.class)
public abstract class LeashFenceKnotEntityMixin {
    /**
     * Moves the knot and its bounding box by the fence's offset, so it sits on
     * the post where the fence is drawn.
     */
    @Inject(method = "recalculateBoundingBox", at = @At("TAIL"))
    private void freeplacement$onThePost(CallbackInfo ci) {
        LeashFenceKnotEntity self = (LeashFenceKnotEntity) (Object) this;

        // With no level attached yet there is nothing to look the offset up in, so vanilla's
        // result stands.
        if (self.level() == null) {
            return;
        }

        short offset = Offsets.get(self.level(), self.getPos());

        if (offset != 0) {
            // setPosRaw, unlike setPos, leaves the bounding box alone, so the box built at the
            // grid position is moved by the same vector on the next step.
            self.setPosRaw(
                    self.getX() + OffsetMath.dx(offset),
                    self.getY() + OffsetMath.dy(offset),
                    self.getZ() + OffsetMath.dz(offset)
            );
            self.setBoundingBox(self.getBoundingBox().move(OffsetMath.vec(offset)));
        }
    }
}
