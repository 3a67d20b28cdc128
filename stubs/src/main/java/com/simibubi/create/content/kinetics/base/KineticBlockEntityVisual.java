// Stand-in for Create's KineticBlockEntityVisual (com.simibubi.create.content.kinetics.base): a part drawn by Flywheel.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.impl.visualization.VisualizationContextImpl;
import java.util.*;
import org.joml.Vector3f;

public class KineticBlockEntityVisual implements BlockEntityVisual<KineticBlockEntity> {
    public static final List<KineticBlockEntityVisual> LIVE = new ArrayList<>();
    private final VisualizationContext context;
    private final KineticBlockEntity entity;

    public KineticBlockEntityVisual(VisualizationContext context, KineticBlockEntity entity, float partialTick) {
        this.context = context;
        this.entity = entity;
        // Create keeps no list of live visuals. This stub keeps one for drawn(), and only delete()
        // removes entries.
        LIVE.add(this);
    }

    public String drawn() {
        Vector3f at = ((VisualizationContextImpl) context).pose().transformPosition(new Vector3f(
                entity.getBlockPos().getX(), entity.getBlockPos().getY(), entity.getBlockPos().getZ()));
        return String.format("flywheel %s at %s drawn at %.4f %.4f %.4f", entity.getBlockState(), entity.getBlockPos().toShortString(), at.x, at.y, at.z);
    }

    @Override
    public void delete() {
        LIVE.remove(this);
    }
}
