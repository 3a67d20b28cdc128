// Stand-in for Minecraft's Shapes (net.minecraft.world.phys.shapes): making shapes and combining them for real.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = create(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape create(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }

    /**
     * Minecraft's Shapes.box throws IllegalArgumentException when a min value is greater than its
     * max; this stub has no such check and passes the values straight to create.
     */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return create(x0, y0, z0, x1, y1, z1);
    }

    // A union keeps every box of both shapes.
    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        // Unlike Minecraft, which merges a union into one voxel grid, this keeps both box lists as
        // given, so toAabbs can list overlapping or repeated boxes.
        List<AABB> all = new ArrayList<>(a.toAabbs());
        all.addAll(b.toAabbs());
        return new VoxelShape(all);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        for (VoxelShape s : others) first = or(first, s);
        return first;
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        List<AABB> out = new ArrayList<>();
        cells(a, b, op, out);
        // The result boxes are merged only along x, so toAabbs here can give more boxes than
        // Minecraft's merged shape for the same space.
        return new VoxelShape(out);
    }

    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.AND) {
            for (AABB x : a.toAabbs()) for (AABB y : b.toAabbs()) if (x.intersects(y)) return true;
            return false;
        }
        return cells(a, b, op, null);
    }

    // Two face shapes occlude when together they cover the whole face of the cell.
    public static boolean faceShapeOccludes(VoxelShape a, VoxelShape b) {
        if (a == BLOCK || b == BLOCK) return true;
        VoxelShape both = or(a, b);
        return !both.isEmpty() && !joinIsNotEmpty(BLOCK, both, BooleanOp.ONLY_FIRST);
    }

    public static double collide(Direction.Axis axis, AABB moving, Iterable<VoxelShape> shapes, double distance) {
        for (VoxelShape s : shapes) {
            if (Math.abs(distance) < VoxelShape.EPSILON) return 0;
            distance = s.collide(axis, moving, distance);
        }
        return distance;
    }

    // Splits space at every box edge of both shapes and tests each cell's centre; with out == null it only
    // reports whether any cell passes, otherwise it collects the passing cells, merged along x.
    private static boolean cells(VoxelShape a, VoxelShape b, BooleanOp op, List<AABB> out) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Operation would give an infinite shape");
        double[] xs = edges(a, b, Direction.Axis.X), ys = edges(a, b, Direction.Axis.Y), zs = edges(a, b, Direction.Axis.Z);
        boolean any = false;
        for (int k = 0; k + 1 < zs.length; k++) {
            for (int j = 0; j + 1 < ys.length; j++) {
                int runStart = -1;
                for (int i = 0; i + 1 <= xs.length; i++) {
                    boolean in = false;
                    if (i + 1 < xs.length) {
                        double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                        in = op.apply(a.contains(cx, cy, cz), b.contains(cx, cy, cz));
                    }
                    if (in && out == null) return true;
                    if (in && runStart < 0) runStart = i;
                    if (!in && runStart >= 0) {
                        out.add(new AABB(xs[runStart], ys[j], zs[k], xs[i], ys[j + 1], zs[k + 1]));
                        runStart = -1;
                        any = true;
                    }
                }
            }
        }
        return any;
    }

    private static double[] edges(VoxelShape a, VoxelShape b, Direction.Axis axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[] {a, b}) {
            for (AABB box : s.toAabbs()) {
                set.add(box.min(axis));
                set.add(box.max(axis));
            }
        }
        // Edges closer than EPSILON count as one, so rounding slivers make no cells.
        double[] merged = new double[set.size()];
        int n = 0;
        for (double v : set) if (n == 0 || v - merged[n - 1] > VoxelShape.EPSILON) merged[n++] = v;
        return Arrays.copyOf(merged, n);
    }
}
