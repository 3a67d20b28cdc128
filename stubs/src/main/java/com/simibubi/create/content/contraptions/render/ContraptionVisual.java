// Stand-in for Create's ContraptionVisual (com.simibubi.create.content.contraptions.render): Flywheel visuals of a contraption's block entities.
package com.simibubi.create.content.contraptions.render;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visual.Visual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualEmbedding;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Create's ContraptionVisual is an entity visual for a contraption entity; this stub is a block
 * entity visual built by the bearing.
 */
public class ContraptionVisual implements BlockEntityVisual<BlockEntity> {
    private final VisualEmbedding embedding;
    private final ClientContraption contraption;
    private final List<BlockEntityVisual<?>> children = new ArrayList<>();

    public ContraptionVisual(VisualizationContext context, ClientContraption contraption, float partialTick) {
        this.embedding = context.createEmbedding(context.renderOrigin());
        this.contraption = contraption;
        setupChildren(partialTick);
    }

    public VisualEmbedding embedding() {
        return embedding;
    }

    public List<BlockEntityVisual<?>> children() {
        return children;
    }

    /** Deletes the old child visuals and builds one for each rendered block entity. */
    public void setupChildren(float partialTick) {
        children.forEach(Visual::delete);
        children.clear();
        for (BlockEntity blockEntity : contraption.getRenderedBlockEntities()) setupVisualizer(blockEntity, partialTick);
    }

    private void setupVisualizer(BlockEntity blockEntity, float partialTick) {
        BlockEntityVisualizer<BlockEntity> visualizer = VisualizerRegistry.getVisualizer(blockEntity);
        if (visualizer != null) children.add(visualizer.createVisual(embedding, blockEntity, partialTick));
    }

    @Override
    public void update(float partialTick) {
        if (!contraption.invalidated) return;
        contraption.invalidated = false;
        contraption.setupRenderLevelAndRenderedBlockEntities();
        setupChildren(partialTick);
    }

    @Override
    public void delete() {
        _delete();
    }

    protected void _delete() {
        children.forEach(Visual::delete);
        children.clear();
        embedding.delete();
    }
}
