package com.galmedor.freeplacement.fabric.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderContext;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A model rendered by Fabric's <em>Indigo</em> renderer through {@link BlockRenderContext#render}
 *  takes its origin from {@code state.method_26226}. Add the block's stored offset to it, at render
 *  time (client-only). */
@Mixin(value = BlockRenderContext.class, remap = false)
public abstract class IndigoBlockOffsetMixin {

    /**
     * BlockRenderContext is a Fabric class, hence remap=false above; this target names Minecraft
     * types, so it needs remap=true.
     */
    @WrapOperation(method = "render",
            at = @At(value = "INVOKE", target =
                    "Lnet/minecraft/class_2680;method_26226(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;)Lnet/minecraft/class_243;",
                    remap = true))
    private class_243 freeplacement$atItsOffset(class_2680 state, class_1922 level, class_2338 pos, Operation<class_243> original) {
        // Keeps the state's own offset and any other wrappers of this call.
        class_243 vanilla = original.call(state, level, pos);
        short packed = Offsets.get(level, pos);
        // Packed 0 means no stored offset, so vanilla is returned unchanged.
        return packed == 0 ? vanilla : vanilla.method_1019(OffsetMath.vec(packed));
    }
}
