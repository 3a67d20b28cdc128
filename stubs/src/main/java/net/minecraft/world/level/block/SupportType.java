// Stand-in for Minecraft's SupportType: how much of a face a support shape must cover (full, centre, rigid rim).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum SupportType {
    FULL(0, 16), CENTER(7, 9), RIGID(2, 14);

    private final int from;
    private final int to;

    SupportType(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /** True when the shape's boxes touching the face cover this type's square of it (sampled per 1/16). */
    public boolean isSupporting(VoxelShape support, Direction face) {
        List<AABB> boxes = support.toAabbs();
        int axis = face.getAxis().ordinal();
        boolean positive = face.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        for (int i = from; i < to; i++) {
            for (int j = from; j < to; j++) {
                double u = (i + 0.5) / 16, v = (j + 0.5) / 16;
                if (boxes.stream().noneMatch(b -> covers(b, axis, positive, u, v))) return false;
            }
        }
        return true;
    }

    private static boolean covers(AABB b, int axis, boolean positive, double u, double v) {
        double[] min = {b.minX, b.minY, b.minZ};
        double[] max = {b.maxX, b.maxY, b.maxZ};
        if (positive ? max[axis] < 1 - 1e-7 : min[axis] > 1e-7) return false;
        int a = axis == 0 ? 1 : 0, c = axis == 2 ? 1 : 2;
        return min[a] <= u && u <= max[a] && min[c] <= v && v <= max[c];
    }
}
