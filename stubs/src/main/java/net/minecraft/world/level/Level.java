// Stand-in for Minecraft's Level (net.minecraft.world.level): a world of chunks of block states, with entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

// Reads never load chunks: a block in an unloaded chunk reads as air. Writes load (or make) the chunk.
public abstract class Level implements LevelAccessor {
    protected final boolean isClientSide;
    protected final RandomSource random = RandomSource.create();
    protected final WorldBorder worldBorder = new WorldBorder();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public abstract ChunkSource getChunkSource();

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    @Override
    public WorldBorder getWorldBorder() { return worldBorder; }

    @Override
    public @Nullable MinecraftServer getServer() { return null; }

    /**
     * The minimum Y and the height are fixed here; Minecraft's Level takes both from its dimension
     * type.
     */
    @Override
    public int getMinY() { return -64; }

    @Override
    public int getHeight() { return 384; }

    @Override
    public LevelLightEngine getLightEngine() { return getChunkSource().getLightEngine(); }

    @Override
    public boolean hasChunk(int x, int z) { return getChunkSource().hasChunk(x, z); }

    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
        return getChunkSource().getChunk(x, z, status, create);
    }

    @Override
    public LevelChunk getChunk(int x, int z) { return (LevelChunk) getChunk(x, z, ChunkStatus.FULL, true); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where Minecraft's Level gives void air.
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    // Stores the state in its chunk, then tells clients, neighbours and the neighbours' shapes, as the flags ask.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getChunkAt(pos).setBlockState(pos, state, flags);
        if (old == null) return false;
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            state.updateNeighbourShapes(this, pos, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // The breaker is ignored here, while Minecraft passes it on to the drops and to the
        // destroy game event.
        if (drop) Block.dropResources(state, this, pos);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos neighbour = pos.relative(d);
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, block, false);
        }
    }

    // Whether a neighbour sends a redstone signal into pos.
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos from = pos.relative(d);
            // Only the neighbour's own signal counts here; Minecraft's Level also lets a
            // conducting block pass on the strong signals it receives.
            if (getBlockState(from).getSignal(this, from, d) > 0) return true;
        }
        return false;
    }

    // An event for the block at pos (a piston moving); the server runs it on its next tick.
    public void blockEvent(BlockPos pos, Block block, int type, int data) {
    }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        getChunkAt(entity.getBlockPos()).setBlockEntity(entity);
    }

    // Tells whoever watches this level about a changed block; the server sends it to players.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * The request is dropped, so no tick ever runs; Minecraft queues it and runs the block's tick
     * after delay game ticks.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Every entity is accepted, even the same one twice; a Minecraft server level refuses an
        // entity whose UUID it already holds.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        // Spectators are included here; Minecraft's version of this overload leaves them out.
        return getEntitiesOfClass(Entity.class, box, e -> e != except);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    // No live entity that blocks building overlaps the shape.
    public boolean isUnobstructed(@Nullable Entity except, VoxelShape shape) {
        if (shape.isEmpty()) return true;
        for (Entity e : getEntities(except, shape.bounds())) {
            if (e.blocksBuilding && Shapes.joinIsNotEmpty(shape, Shapes.create(e.getBoundingBox()), BooleanOp.AND)) return false;
        }
        return true;
    }
}
