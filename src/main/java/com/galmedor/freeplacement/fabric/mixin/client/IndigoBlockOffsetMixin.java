/*
 * Shifts every block model that Indigo draws through BlockRenderContext's render path by an offset
 * stored for that block position, added on top of whatever offset the block type already applies.
 * The vanilla getOffset result is taken first, then the stored offset for the same level and
 * position is looked up in Offsets, decoded by OffsetMath and summed.
 */
package com.galmedor.freeplacement.fabric.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A model rendered by Fabric's <em>Indigo</em> renderer through {@link BlockRenderContext#render}
 *  takes its origin from {@code state.getOffset}. Add the block's stored offset to it, at render
 *  time (client-only). */
@Mixin(value = BlockRenderContext.class, remap = false)
public abstract class IndigoBlockOffsetMixin {

    /**
     * Remapping is off for the class because it is Fabric's own, not Minecraft's, and back on for
     * the target because getOffset is a Minecraft method; each getOffset call inside render is
     * wrapped.
     */
    @WrapOperation(method = "render",
            at = @At(value = "INVOKE", target =
                    "Lnet/minecraft/world/level/block/state/BlockState;getOffset(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/Vec3;",
                    remap = true))
    private Vec3 freeplacement$atItsOffset(BlockState state, BlockGetter level, BlockPos pos, Operation<Vec3> original) {
        // Calling through original keeps the block's own offset and lets other wrappers of this
        // call still run.
        Vec3 vanilla = original.call(state, level, pos);
        short packed = Offsets.get(level, pos);
        // A packed value of zero means no stored offset, so the vanilla vector is returned
        // untouched.
        return packed == 0 ? vanilla : vanilla.add(OffsetMath.vec(packed));
    }
}
