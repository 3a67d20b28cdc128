/*
 * Applies the same stored per-position offset when Indigo tessellates blocks into terrain chunk
 * meshes through TerrainRenderContext. The vanilla getOffset result is taken first, then the
 * offset stored for that level and position is looked up in Offsets, decoded by OffsetMath and
 * added. A block with no stored offset keeps its vanilla position.
 */
package com.galmedor.freeplacement.fabric.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The terrain-chunk twin of {@link IndigoBlockOffsetMixin}: models baked into chunk meshes go
 *  through {@link TerrainRenderContext#tessellateBlock} instead. Same per-block shift, at
 *  tessellation time (client-only). */
@Mixin(value = TerrainRenderContext.class, remap = false)
public abstract class IndigoTerrainOffsetMixin {

    /**
     * Every getOffset call in tessellateBlock goes through this wrapper. Remapping is re-enabled
     * only for the target descriptor, which names Minecraft types.
     */
    @WrapOperation(method = "tessellateBlock",
            at = @At(value = "INVOKE", target =
                    "Lnet/minecraft/world/level/block/state/BlockState;getOffset(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/Vec3;",
                    remap = true))
    private Vec3 freeplacement$atItsOffset(BlockState state, BlockGetter level, BlockPos pos, Operation<Vec3> original) {
        // Going through original keeps any offset the block type defines, and lets other mods'
        // wrappers run.
        Vec3 vanilla = original.call(state, level, pos);
        short packed = Offsets.get(level, pos);
        // Zero means nothing is stored, so the vanilla vector is passed through. Otherwise
        // Vec3.add returns a new vector and leaves the vanilla one unchanged.
        return packed == 0 ? vanilla : vanilla.add(OffsetMath.vec(packed));
    }
}
