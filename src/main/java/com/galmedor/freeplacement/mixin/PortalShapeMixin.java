/*
 * Gives new portal blocks the offset of the frame block under the portal's bottom-left corner by
 * running portal creation inside a Growth scope that supplies that offset.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.galmedor.freeplacement.core.Growth;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.portal.PortalShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(PortalShape.class)
public abstract class PortalShapeMixin {
    @Shadow @Final private BlockPos bottomLeft;

    // Portal blocks take the offset of the frame block under the bottom-left
    // corner.
    @WrapMethod(method = "createPortalBlocks")
    private void freeplacement$portalAtFrameOffset(LevelAccessor accessor, Operation<Void> original) {
        // Growth works on a Level; any other accessor runs the original creation with no offset
        // applied.
        if (accessor instanceof Level level) {
            // beginWith returns the growth state that was active before, which end needs to
            // restore.
            Object previous = Growth.beginWith(level, Offsets.get(level, bottomLeft.below()));

            try {
                original.call(accessor);
            } finally {
                // Runs even if creation throws, restoring the earlier growth state so an outer
                // scope keeps working.
                Growth.end(previous);
            }
        } else {
            original.call(accessor);
        }
    }
}
