/*
 * Wraps Create's creation of each block-entity visual inside a contraption. Offset block entities
 * are visualized within their own translated embedding instead of the contraption's context. Every
 * embedding made this way is kept in one list, which is emptied both when the children are set up
 * again and when the visual is deleted. Without that, embeddings from an earlier build would
 * outlive their visuals.
 */
package com.galmedor.freeplacement.compat.create.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.contraptions.render.ContraptionVisual;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualEmbedding;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.ArrayList;
import java.util.List;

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
 * Creates the visual of each offset block entity inside a contraption within its own embedding,
 * translated by the block's offset. The embeddings are deleted when the children are rebuilt and
 * when the contraption visual is deleted.
 */
@Pseudo
@Mixin(ContraptionVisual.class)
public abstract class ContraptionVisualMixin {

    /**
     * Holds the embeddings created for offset block entities since the last rebuild or deletion.
     * Block entities with a zero offset add nothing here.
     */
    @Unique
    private final List<VisualEmbedding> freeplacement$childEmbeddings = new ArrayList<>();

    @WrapOperation(remap = false, method = "setupVisualizer", at = @At(value = "INVOKE", remap = true,
            target = "Ldev/engine_room/flywheel/api/visualization/BlockEntityVisualizer;createVisual(Ldev/engine_room/flywheel/api/visualization/VisualizationContext;Lnet/minecraft/world/level/block/entity/BlockEntity;F)Ldev/engine_room/flywheel/api/visual/BlockEntityVisual;"))
    private BlockEntityVisual<?> freeplacement$atItsOffset(BlockEntityVisualizer<BlockEntity> visualizer,
                                                           VisualizationContext context, BlockEntity blockEntity,
                                                           float partialTick, Operation<BlockEntityVisual<?>> original) {
        // A block entity with no level counts as having offset 0, so it is built with the
        // contraption's own context.
        short offset = blockEntity.m_58904_() == null ? 0 : Offsets.get(blockEntity.m_58904_(), blockEntity.m_58899_());
        if (offset == 0) return original.call(visualizer, context, blockEntity, partialTick);

        // The new embedding is made at the context's render origin, so only the translation below
        // sets it apart from the contraption's own space.
        VisualEmbedding embedding = context.createEmbedding(context.renderOrigin());
        // The offset parts are in block units, as ContraptionMixin adds them to block coordinates.
        // The normal matrix is JOML's identity, because a pure translation leaves normals
        // unchanged.
        embedding.transforms(new Matrix4f().translation(
                (float) OffsetMath.dx(offset), (float) OffsetMath.dy(offset), (float) OffsetMath.dz(offset)),
                new Matrix3f());
        freeplacement$childEmbeddings.add(embedding);
        // Passing the embedding in place of the context makes every instance the visual creates
        // take on the offset translation.
        return original.call(visualizer, embedding, blockEntity, partialTick);
    }

    /**
     * Runs right after the first List.clear in setupChildren, so the embeddings from the previous
     * build are deleted together with the child visuals being cleared.
     */
    @Inject(remap = false, method = "setupChildren", at = @At(value = "INVOKE", target = "Ljava/util/List;clear()V", ordinal = 0, shift = At.Shift.AFTER))
    private void freeplacement$dropChildEmbeddingsOnRebuild(CallbackInfo ci) {
        freeplacement$dropChildEmbeddings();
    }

    @Inject(remap = false, method = "_delete", at = @At("TAIL"))
    private void freeplacement$dropChildEmbeddingsOnDelete(CallbackInfo ci) {
        freeplacement$dropChildEmbeddings();
    }

    @Unique
    private void freeplacement$dropChildEmbeddings() {
        // Deleting each embedding and then clearing the list means that a later drop, such as a
        // rebuild followed by deletion, finds nothing to delete twice.
        freeplacement$childEmbeddings.forEach(VisualEmbedding::delete);
        freeplacement$childEmbeddings.clear();
    }
}
