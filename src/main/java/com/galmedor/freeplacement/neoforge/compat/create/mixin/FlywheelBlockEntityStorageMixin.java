/*
 * Wraps Flywheel's creation of block entity visuals so that a block entity with a nonzero offset
 * gets its visual built inside its own embedding, translated by that offset, instead of the shared
 * context. Embeddings are kept per block entity instance in a map that owns them. Visualizing the
 * same block entity again replaces and deletes its older embedding, and removing a block entity
 * deletes its embedding. Before recreateAll or invalidate runs, every embedding is deleted and the
 * map is emptied.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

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

/** Embeds Flywheel visuals of offset block entities at their offset position. */
@Pseudo
@Mixin(value = BlockEntityStorage.class, remap = false)
public abstract class FlywheelBlockEntityStorageMixin {

    /**
     * Keys are compared by reference, so each block entity instance has at most one embedding even
     * if two instances are equal. Every delete in this class goes through this map.
     */
    @Unique
    private final Map<BlockEntity, VisualEmbedding> freeplacement$embeddings = new IdentityHashMap<>();

    @WrapOperation(method = "createRaw",
            at = @At(value = "INVOKE",
                    target = "Ldev/engine_room/flywheel/api/visualization/BlockEntityVisualizer;createVisual(Ldev/engine_room/flywheel/api/visualization/VisualizationContext;Lnet/minecraft/world/level/block/entity/BlockEntity;F)Ldev/engine_room/flywheel/api/visual/BlockEntityVisual;"))
    private BlockEntityVisual<?> freeplacement$atItsOffset(BlockEntityVisualizer<BlockEntity> visualizer,
                                                           VisualizationContext context, BlockEntity blockEntity,
                                                           float partialTick,
                                                           Operation<BlockEntityVisual<?>> original) {
        // A block entity without a level counts as offset 0, so it takes the unchanged path and
        // never gets an embedding.
        short offset = blockEntity.getLevel() == null
                ? 0
                : Offsets.get(blockEntity.getLevel(), blockEntity.getBlockPos());
        // Aligned block entities keep the original context and nothing is tracked for them.
        if (offset == 0) return original.call(visualizer, context, blockEntity, partialTick);

        // The embedding starts at the context's render origin. Its pose is a pure translation by
        // the three offset components, and its normal matrix is identity because a translation
        // doesn't turn normals.
        VisualEmbedding embedding = context.createEmbedding(context.renderOrigin());
        embedding.transforms(new Matrix4f()
                        .translation((float) OffsetMath.dx(offset), (float) OffsetMath.dy(offset),
                                (float) OffsetMath.dz(offset)),
                new Matrix3f());
        // If createRaw runs again for the same block entity before remove, the earlier embedding
        // is deleted here rather than left orphaned.
        VisualEmbedding previous = freeplacement$embeddings.put(blockEntity, embedding);
        if (previous != null) previous.delete();

        // Passing the embedding as the context makes the visual's instances render in embedding
        // space, shifted by the offset.
        return original.call(visualizer, embedding, blockEntity, partialTick);
    }

    /**
     * Runs after the original removal, so the embedding lives exactly as long as the tracked
     * visual.
     */
    @Inject(method = "remove(Lnet/minecraft/world/level/block/entity/BlockEntity;)V", at = @At("TAIL"))
    private void freeplacement$dropEmbedding(BlockEntity blockEntity, CallbackInfo ci) {
        VisualEmbedding embedding = freeplacement$embeddings.remove(blockEntity);
        if (embedding != null) embedding.delete();
    }

    /**
     * At HEAD, so all embeddings are released before the storage rebuilds or drops its visuals.
     * Any visual created afterwards gets a fresh embedding.
     */
    @Inject(method = {"recreateAll", "invalidate"}, at = @At("HEAD"))
    private void freeplacement$dropAllEmbeddings(CallbackInfo ci) {
        freeplacement$embeddings.values().forEach(VisualEmbedding::delete);
        freeplacement$embeddings.clear();
    }
}
