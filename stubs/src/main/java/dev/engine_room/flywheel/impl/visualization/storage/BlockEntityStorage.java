// Stand-in for Flywheel's BlockEntityStorage (dev.engine_room.flywheel.impl.visualization.storage): the live visuals of block entities.
package dev.engine_room.flywheel.impl.visualization.storage;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visual.Visual;
import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class BlockEntityStorage {
    private final VisualizationContext context;
    private final Map<BlockEntity, BlockEntityVisual<?>> visuals = new LinkedHashMap<>();

    public BlockEntityStorage(VisualizationContext context) {
        this.context = context;
    }

    public void add(BlockEntity blockEntity, float partialTick) {
        if (visuals.containsKey(blockEntity)) return;
        BlockEntityVisual<?> visual = createRaw(context, blockEntity, partialTick);
        if (visual != null) visuals.put(blockEntity, visual);
    }

    public void remove(BlockEntity blockEntity) {
        BlockEntityVisual<?> visual = visuals.remove(blockEntity);
        if (visual != null) visual.delete();
    }

    public void recreateAll(float partialTick) {
        List<BlockEntity> all = new ArrayList<>(visuals.keySet());
        visuals.values().forEach(Visual::delete);
        visuals.clear();
        for (BlockEntity blockEntity : all) add(blockEntity, partialTick);
    }

    public void invalidate() {
        visuals.values().forEach(Visual::delete);
        visuals.clear();
    }

    public @Nullable BlockEntityVisual<?> visualOf(BlockEntity blockEntity) {
        return visuals.get(blockEntity);
    }

    protected @Nullable BlockEntityVisual<?> createRaw(VisualizationContext context, BlockEntity blockEntity, float partialTick) {
        BlockEntityVisualizer<BlockEntity> visualizer = VisualizerRegistry.getVisualizer(blockEntity);
        return visualizer == null ? null : visualizer.createVisual(context, blockEntity, partialTick);
    }
}
