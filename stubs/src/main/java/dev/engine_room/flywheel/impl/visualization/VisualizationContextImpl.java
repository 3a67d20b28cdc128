// Stand-in for Flywheel's visualization context and embeddings (dev.engine_room.flywheel.impl.visualization): a tree of transforms.
package dev.engine_room.flywheel.impl.visualization;

import dev.engine_room.flywheel.api.visualization.VisualEmbedding;

import net.minecraft.core.Vec3i;

import org.jspecify.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix3fc;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class VisualizationContextImpl implements VisualEmbedding {
    public static int liveEmbeddings;
    private final @Nullable VisualizationContextImpl parent;
    private final Vec3i origin;
    private final Matrix4f pose = new Matrix4f();
    private final Matrix3f normal = new Matrix3f();
    private boolean deleted;

    public VisualizationContextImpl(@Nullable VisualizationContextImpl parent, Vec3i origin) {
        this.parent = parent;
        this.origin = origin;
        if (parent != null) liveEmbeddings++;
    }

    @Override
    public Vec3i renderOrigin() {
        return origin;
    }

    @Override
    public VisualEmbedding createEmbedding(Vec3i renderOrigin) {
        return new VisualizationContextImpl(this, renderOrigin);
    }

    @Override
    public void transforms(Matrix4fc pose, Matrix3fc normal) {
        this.pose.set(pose);
        this.normal.set(normal);
    }

    @Override
    public void delete() {
        if (!deleted && parent != null) liveEmbeddings--;
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** This context's transform with every parent's applied outside it. */
    public Matrix4f pose() {
        return parent == null ? new Matrix4f(pose) : parent.pose().mul(pose);
    }
}
