// Stand-in for Minecraft's VoxelShape (net.minecraft.world.phys.shapes): a shape as a list of boxes in block space.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class VoxelShape {
    static final double EPSILON = 1.0E-7;
    private final List<AABB> boxes;

    // Boxes without volume are dropped, so an empty list is an empty shape.
    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes.stream().filter(b -> b.getXsize() > EPSILON && b.getYsize() > EPSILON && b.getZsize() > EPSILON).toList();
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * Returns the boxes as stored, unmerged; Minecraft builds this list from its voxel grid and
     * merges touching boxes.
     */
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return boxes.stream().reduce(AABB::minmax).orElseThrow();
    }

    public double max(Direction.Axis axis) { return isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis); }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    public VoxelShape move(Vec3 v) { return move(v.x, v.y, v.z); }

    boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.contains(x, y, z)) return true;
        return false;
    }

    // The parts lying on the given face of the unit cell, drawn through the whole cell along the face's axis.
    public VoxelShape getFaceShape(Direction face) {
        // Minecraft returns block() and empty shapes themselves here; this stub builds a new shape
        // on every call, so the identity test for block() in Shapes.faceShapeOccludes never
        // matches a face shape, though its union test still answers true for a full face.
        Direction.Axis axis = face.getAxis();
        boolean positive = face.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) {
            if (positive ? b.max(axis) >= 1 - EPSILON : b.min(axis) <= EPSILON) {
                AABB c = b.intersect(new AABB(0, 0, 0, 1, 1, 1));
                out.add(new AABB(axis == Direction.Axis.X ? 0 : c.minX, axis == Direction.Axis.Y ? 0 : c.minY,
                        axis == Direction.Axis.Z ? 0 : c.minZ, axis == Direction.Axis.X ? 1 : c.maxX,
                        axis == Direction.Axis.Y ? 1 : c.maxY, axis == Direction.Axis.Z ? 1 : c.maxZ));
            }
        }
        return new VoxelShape(out);
    }

    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < EPSILON) return null;
        Vec3 start = from.add(delta.scale(0.001));
        if (contains(start.x - pos.getX(), start.y - pos.getY(), start.z - pos.getZ())) {
            return new BlockHitResult(start, Direction.getApproximateNearest(delta).getOpposite(), pos, true);
        }
        return AABB.clip(boxes, from, to, pos);
    }

    // How far the moving box may go along the axis (up to distance) before touching this shape.
    public double collide(Direction.Axis axis, AABB moving, double distance) {
        for (AABB b : boxes) {
            boolean across = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other != axis && (b.max(other) <= moving.min(other) + EPSILON || b.min(other) >= moving.max(other) - EPSILON)) across = false;
            }
            if (!across) continue;
            if (distance > 0 && b.min(axis) >= moving.max(axis) - EPSILON) {
                distance = Math.min(distance, b.min(axis) - moving.max(axis));
            } else if (distance < 0 && b.max(axis) <= moving.min(axis) + EPSILON) {
                distance = Math.max(distance, b.max(axis) - moving.min(axis));
            }
        }
        return distance;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
