// Stand-in for Flywheel's VisualizationContext (dev.engine_room.flywheel.api.visualization): where visuals are built.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.core.Vec3i;

public interface VisualizationContext {
    Vec3i renderOrigin();

    VisualEmbedding createEmbedding(Vec3i renderOrigin);
}
