/*
 * While Create builds the visualizers of a contraption's block entities, a block entity with an
 * offset gets its visual built inside a child embedding of the context. That embedding is
 * translated by the offset. Every such embedding is added to a list, and the list's embeddings are
 * deleted at two points: when the children are rebuilt, right after the first List.clear in
 * setupChildren, and at the end of _delete. Block entities with no level or no offset are built in
 * the original context unchanged.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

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
 * Builds the visuals of offset block entities in a contraption inside an embedding translated by
 * the block's offset.
 */
@Pseudo
@Mixin(value = ContraptionVisual.class, remap = false)
public abstract class ContraptionVisualMixin {

  /**
   * The embeddings created here are owned by this visual and deleted only through this list.
   */
  @Unique
  private final List<VisualEmbedding> freeplacement$childEmbeddings = new ArrayList<>();

  /** Gives a block entity with an offset its own embedding, so its visual is built at the offset. */
  @WrapOperation(
      method = "setupVisualizer",
      at = @At(
          value = "INVOKE",
          target =
              "Ldev/engine_room/flywheel/api/visualization/BlockEntityVisualizer;createVisual(Ldev/engine_room/flywheel/api/visualization/VisualizationContext;Lnet/minecraft/world/level/block/entity/BlockEntity;F)Ldev/engine_room/flywheel/api/visual/BlockEntityVisual;"))
  private BlockEntityVisual<?> freeplacement$atItsOffset(
      BlockEntityVisualizer<BlockEntity> visualizer,
      VisualizationContext context,
      BlockEntity blockEntity,
      float partialTick,
      Operation<BlockEntityVisual<?>> original) {
    // A block entity with no level is treated as having no offset, since an offset lookup needs a
    // level.
    short packed =
        blockEntity.getLevel() == null
            ? 0
            : Offsets.get(blockEntity.getLevel(), blockEntity.getBlockPos());
    if (packed == 0) {
      return original.call(visualizer, context, blockEntity, partialTick);
    }
    // The child embedding is created at the context's render origin, so its transform adds only
    // the offset translation.
    VisualEmbedding embedding = context.createEmbedding(context.renderOrigin());
    // The offset is applied as a pure translation, and the JOML default Matrix3f is the identity,
    // so normals are left unrotated.
    embedding.transforms(
        new Matrix4f()
            .translation(
                (float) OffsetMath.dx(packed),
                (float) OffsetMath.dy(packed),
                (float) OffsetMath.dz(packed)),
        new Matrix3f());
    // Kept so the embedding can be deleted when the children are rebuilt or the visual is deleted.
    freeplacement$childEmbeddings.add(embedding);
    return original.call(visualizer, embedding, blockEntity, partialTick);
  }

  /** Deletes the embeddings made for the previous children when the children are rebuilt. */
  @Inject(
      method = "setupChildren",
      at =
          @At(
              value = "INVOKE",
              target = "Ljava/util/List;clear()V",
              ordinal = 0,
              shift = At.Shift.AFTER))
  private void freeplacement$dropChildEmbeddingsOnRebuild(CallbackInfo ci) {
    // This runs just after the old children list is cleared and before new visuals add embeddings
    // to the list. Running it later would delete the new embeddings along with the old ones.
    freeplacement$dropChildEmbeddings();
  }

  @Inject(method = "_delete", at = @At("TAIL"))
  private void freeplacement$dropChildEmbeddingsOnDelete(CallbackInfo ci) {
    // Deletes any child embeddings still held when the whole contraption visual is deleted.
    freeplacement$dropChildEmbeddings();
  }

  @Unique
  private void freeplacement$dropChildEmbeddings() {
    // Each embedding is deleted before the list is cleared, so the list never keeps references to
    // deleted embeddings.
    freeplacement$childEmbeddings.forEach(VisualEmbedding::delete);
    freeplacement$childEmbeddings.clear();
  }
}
