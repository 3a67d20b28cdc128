package com.galmedor.freeplacement.fabric.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The terrain-chunk twin of {@link IndigoBlockOffsetMixin}: models baked into chunk meshes go
 *  through {@link TerrainRenderContext#tessellateBlock} instead. Same per-block shift, at
 *  tessellation time (client-only). */
@Mixin(value = TerrainRenderContext.class, remap = false)
public abstract class IndigoTerrainOffsetMixin {

    /**
     * TerrainRenderContext is Fabric code, so remapping is off for the class; the descriptor uses
     * Minecraft types, so it is turned on here.
     */
    @WrapOperation(method = "tessellateBlock",
            at = @At(value = "INVOKE", target =
                    "Lnet/minecraft/class_2680;method_26226(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;)Lnet/minecraft/class_243;",
                    remap = true))
    private class_243 freeplacement$atItsOffset(class_2680 state, class_1922 level, class_2338 pos, Operation<class_243> original) {
        // The stored shift is added to the state's own offset, not put in its place.
        class_243 vanilla = original.call(state, level, pos);
        short packed = Offsets.get(level, pos);
        // Zero skips OffsetMath.vec, leaving unshifted blocks untouched.
        return packed == 0 ? vanilla : vanilla.method_1019(OffsetMath.vec(packed));
    }
}
