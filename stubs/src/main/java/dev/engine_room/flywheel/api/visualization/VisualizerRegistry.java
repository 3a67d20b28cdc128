// Stand-in for Flywheel's VisualizerRegistry (dev.engine_room.flywheel.api.visualization): the visualizer set for each block entity type.
package dev.engine_room.flywheel.api.visualization;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

public final class VisualizerRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityVisualizer<?>> VISUALIZERS = new IdentityHashMap<>();

    private VisualizerRegistry() {}

    public static <T extends BlockEntity> void setVisualizer(BlockEntityType<T> type, BlockEntityVisualizer<? super T> visualizer) {
        VISUALIZERS.put(type, visualizer);
    }

    /** The visualizer of the block entity's type, or null when it is drawn the vanilla way. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> @Nullable BlockEntityVisualizer<T> getVisualizer(T blockEntity) {
        return (BlockEntityVisualizer<T>) VISUALIZERS.get(blockEntity.getType());
    }
}
