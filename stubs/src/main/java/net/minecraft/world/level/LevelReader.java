// Stand-in for Minecraft's LevelReader (net.minecraft.world.level): reading a level's chunks and collisions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public interface LevelReader extends BlockAndTintGetter {
    @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create);

    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, ChunkStatus.FULL, true); }

    boolean hasChunk(int x, int z);

    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    boolean isClientSide();

    WorldBorder getWorldBorder();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    // The block collision shapes (in world space) that overlap the box, walking one cell past it on every side.
    default Iterable<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        CollisionContext context = CollisionContext.of(entity);
        VoxelShape area = Shapes.create(box);
        List<VoxelShape> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX - 1, box.minY - 1, box.minZ - 1),
                BlockPos.containing(box.maxX + 1, box.maxY + 1, box.maxZ + 1))) {
            BlockState state = getBlockState(pos);
            if (state.isAir()) continue;
            VoxelShape shape = state.getCollisionShape(this, pos, context);
            if (shape.isEmpty()) continue;
            shape = shape.move(pos.getX(), pos.getY(), pos.getZ());
            if (Shapes.joinIsNotEmpty(shape, area, BooleanOp.AND)) found.add(shape);
        }
        return found;
    }

    default boolean noCollision(@Nullable Entity entity, AABB box) {
        // Only block shapes count here; Minecraft's noCollision also fails on colliding entities
        // and, when an entity is given, on the world border.
        return !getBlockCollisions(entity, box).iterator().hasNext();
    }

    default boolean collidesWithSuffocatingBlock(@Nullable Entity entity, AABB box) {
        CollisionContext context = CollisionContext.of(entity);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX - 1, box.minY - 1, box.minZ - 1),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = getBlockState(pos);
            if (state.isSolidRender() && state.isCollisionShapeFullBlock(this, pos)) {
                VoxelShape shape = state.getCollisionShape(this, pos, context).move(pos.getX(), pos.getY(), pos.getZ());
                if (Shapes.joinIsNotEmpty(shape, Shapes.create(box), BooleanOp.AND)) return true;
            }
        }
        return false;
    }
}
