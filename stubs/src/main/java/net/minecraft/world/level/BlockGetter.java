// Stand-in for Minecraft's BlockGetter (net.minecraft.world.level): reading blocks, ray clips and block walks.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    // The nearest block or fluid shape along the context's ray, or a miss at its end.
    default BlockHitResult clip(ClipContext c) {
        return traverseBlocks(c.getFrom(), c.getTo(), c, (context, pos) -> {
            BlockState state = getBlockState(pos);
            Vec3 from = context.getFrom(), to = context.getTo();
            BlockHitResult block = clipWithInteractionOverride(from, to, pos, context.getBlockShape(state, this, pos), state);
            BlockHitResult fluid = context.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
            double blockDistance = block == null ? Double.MAX_VALUE : from.distanceToSqr(block.getLocation());
            double fluidDistance = fluid == null ? Double.MAX_VALUE : from.distanceToSqr(fluid.getLocation());
            return blockDistance <= fluidDistance ? block : fluid;
        }, context -> {
            Vec3 back = context.getFrom().subtract(context.getTo());
            return BlockHitResult.miss(context.getTo(), net.minecraft.core.Direction.getApproximateNearest(back),
                    BlockPos.containing(context.getTo()));
        });
    }

    // A hit on the shape, taking its face from the interaction shape when that one is hit first.
    default @Nullable BlockHitResult clipWithInteractionOverride(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        BlockHitResult hit = shape.clip(from, to, pos);
        if (hit != null) {
            BlockHitResult inner = state.getInteractionShape(this, pos).clip(from, to, pos);
            if (inner != null && inner.getLocation().subtract(from).lengthSqr() < hit.getLocation().subtract(from).lengthSqr()) {
                return hit.withDirection(inner.getDirection());
            }
        }
        return hit;
    }

    // Visits the cells the segment from..to passes through, in order, until the visitor returns non-null.
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        // This stub walks from the exact ends, while Minecraft first moves each end 1.0E-7 of the
        // way toward the other.
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        T result = visitor.apply(context, new BlockPos(x, y, z));
        if (result != null) return result;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double stepX = sx == 0 ? Double.MAX_VALUE : sx / dx, stepY = sy == 0 ? Double.MAX_VALUE : sy / dy,
                stepZ = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double nextX = sx == 0 ? Double.MAX_VALUE : stepX * (sx > 0 ? 1 - (from.x - x) : from.x - x);
        double nextY = sy == 0 ? Double.MAX_VALUE : stepY * (sy > 0 ? 1 - (from.y - y) : from.y - y);
        double nextZ = sz == 0 ? Double.MAX_VALUE : stepZ * (sz > 0 ? 1 - (from.z - z) : from.z - z);
        while (nextX <= 1 || nextY <= 1 || nextZ <= 1) {
            if (nextX < nextY && nextX < nextZ) {
                x += sx;
                nextX += stepX;
            } else if (nextY < nextZ) {
                y += sy;
                nextY += stepY;
            } else {
                z += sz;
                nextZ += stepZ;
            }
            result = visitor.apply(context, new BlockPos(x, y, z));
            if (result != null) return result;
        }
        return onMiss.apply(context);
    }

    // Visits every cell the box touches while it moves from..to (the box is given at its end point).
    static boolean forEachBlockIntersectedBetween(Vec3 from, Vec3 to, AABB boxAtTarget, BlockStepVisitor visitor) {
        AABB swept = boxAtTarget.minmax(boxAtTarget.move(from.subtract(to))).deflate(1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(swept.minX), (int) Math.floor(swept.minY),
                (int) Math.floor(swept.minZ), (int) Math.floor(swept.maxX), (int) Math.floor(swept.maxY), (int) Math.floor(swept.maxZ))) {
            // This stub passes 0 as the iteration for every cell of the swept box, in coordinate
            // order, while Minecraft visits cells in order along the movement and counts them.
            if (!visitor.visit(pos, 0)) return false;
        }
        return true;
    }

    interface BlockStepVisitor {
        boolean visit(BlockPos pos, int iteration);
    }
}
