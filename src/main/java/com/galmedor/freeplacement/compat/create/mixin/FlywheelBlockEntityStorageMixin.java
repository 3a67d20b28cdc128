/*
 * Applies the same per-block-entity translated embedding as the contraption visual, but for
 * Flywheel's block-entity storage in the world. Embeddings are kept in a map keyed by block
 * entity. An entry is replaced and its old embedding deleted when the same block entity gets a
 * visual again. It is also dropped when that block entity's visual is removed. The whole map is
 * emptied before all visuals are recreated or invalidated.
 */
package com.galmedor.freeplacement.compat.create.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualEmbedding;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.impl.visualization.storage.BlockEntityStorage;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Creates the Flywheel visual of each offset block entity within its own embedding, translated by
 * the block's offset, as {@link ContraptionVisualMixin} does inside contraptions. One embedding is
 * kept per block entity and deleted when its visual is removed or all visuals are rebuilt.
 */
@Pseudo
@Mixin(BlockEntityStorage.class)
public abstract class FlywheelBlockEntityStorageMixin {

    /**
     * Keys are compared by reference, so each block entity instance has at most one embedding.
     * Block entities with a zero offset never get an entry.
     */
    @Unique
    private final Map<BlockEntity, VisualEmbedding> freeplacement$embeddings = new IdentityHashMap<>();

    @WrapOperation(remap = false, method = "createRaw", at = @At(value = "INVOKE", remap = true,
            target = "Ldev/engine_room/flywheel/api/visualization/BlockEntityVisualizer;createVisual(Ldev/engine_room/flywheel/api/visualization/VisualizationContext;Lnet/minecraft/world/level/block/entity/BlockEntity;F)Ldev/engine_room/flywheel/api/visual/BlockEntityVisual;"))
    private BlockEntityVisual<?> freeplacement$atItsOffset(BlockEntityVisualizer<BlockEntity> visualizer,
                                                           VisualizationContext context, BlockEntity blockEntity,
                                                           float partialTick, Operation<BlockEntityVisual<?>> original) {
        // A block entity with no level is treated as having offset 0 and is built with the
        // storage's own context.
        short offset = blockEntity.m_58904_() == null ? 0 : Offsets.get(blockEntity.m_58904_(), blockEntity.m_58899_());
        if (offset == 0) return original.call(visualizer, context, blockEntity, partialTick);

        // The embedding starts at the context's render origin, and only the offset translation set
        // next moves it.
        VisualEmbedding embedding = context.createEmbedding(context.renderOrigin());
        // The offset parts are in block units. The identity normal matrix leaves normals untouched
        // by this translation.
        embedding.transforms(new Matrix4f().translation(
                (float) OffsetMath.dx(offset), (float) OffsetMath.dy(offset), (float) OffsetMath.dz(offset)),
                new Matrix3f());
        // If this block entity already had an embedding, for example because createRaw ran for it
        // again, the old one is deleted here so it does not stay alive without a visual.
        VisualEmbedding previous = freeplacement$embeddings.put(blockEntity, embedding);
        if (previous != null) previous.delete();
        // Creating the visual against the embedding places all its instances at the block's
        // offset.
        return original.call(visualizer, embedding, blockEntity, partialTick);
    }

    @Inject(remap = false, method = "remove(Lnet/minecraft/world/level/block/entity/BlockEntity;)V", at = @At("TAIL"))
    private void freeplacement$dropEmbedding(BlockEntity blockEntity, CallbackInfo ci) {
        // A block entity without an offset has no entry, so this lookup finds null and nothing is
        // deleted.
        VisualEmbedding embedding = freeplacement$embeddings.remove(blockEntity);
        if (embedding != null) embedding.delete();
    }

    /**
     * Runs at the head of both methods, so every embedding is deleted before the visuals are
     * rebuilt or dropped. Visuals created after that point then start from an empty map.
     */
    @Inject(remap = false, method = {"recreateAll", "invalidate"}, at = @At("HEAD"))
    private void freeplacement$dropAllEmbeddings(CallbackInfo ci) {
        freeplacement$embeddings.values().forEach(VisualEmbedding::delete);
        // The map is cleared after the deletions, so a later remove or drop cannot reach an
        // embedding that has already been deleted.
        freeplacement$embeddings.clear();
    }
}
