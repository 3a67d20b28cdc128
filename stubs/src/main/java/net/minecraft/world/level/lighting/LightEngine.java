// Stand-in for Minecraft's LightEngine (net.minecraft.world.level.lighting): flood-fill block or sky light per chunk.
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.ints.IntArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

// Light levels live in one byte per block per loaded chunk. Changes are queued and run before the next read.
public class LightEngine {
    private static final Direction[] DIRECTIONS = Direction.values();
    protected final LightChunkGetter chunkSource;
    private final boolean sky;
    private final Long2ObjectMap<byte[]> storage = new Long2ObjectOpenHashMap<>();
    private final LongLinkedOpenHashSet pendingBlocks = new LongLinkedOpenHashSet();
    private final LongLinkedOpenHashSet pendingChunks = new LongLinkedOpenHashSet();
    private final LongArrayFIFOQueue increase = new LongArrayFIFOQueue();
    private final LongArrayFIFOQueue decrease = new LongArrayFIFOQueue();
    private final IntArrayFIFOQueue decreaseLevels = new IntArrayFIFOQueue();
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public LightEngine(LightChunkGetter chunkSource, boolean sky) {
        this.chunkSource = chunkSource;
        this.sky = sky;
    }

    public static boolean hasDifferentLightProperties(BlockState a, BlockState b) {
        return a != b && (a.getLightDampening() != b.getLightDampening() || a.getLightEmission() != b.getLightEmission()
                || a.useShapeForLightOcclusion() || b.useShapeForLightOcclusion());
    }

    public static VoxelShape getOcclusionShape(BlockState state, Direction direction) {
        return state.canOcclude() && state.useShapeForLightOcclusion() ? state.getOcclusionShape().getFaceShape(direction) : Shapes.empty();
    }

    protected @Nullable LightChunk getChunk(int chunkX, int chunkZ) {
        return chunkSource.getChunkForLighting(chunkX, chunkZ);
    }

    // The state the light sees at pos; an unloaded chunk reads as air.
    protected BlockState getState(BlockPos pos) {
        LightChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public void checkBlock(BlockPos pos) {
        pendingBlocks.add(pos.asLong());
    }

    public void propagateLightSources(ChunkPos pos) {
        pendingChunks.add(pos.toLong());
    }

    private boolean hasLightWork() {
        return !pendingBlocks.isEmpty() || !pendingChunks.isEmpty();
    }

    public int getLightValue(BlockPos pos) {
        runLightUpdates();
        return get(pos.getX(), pos.getY(), pos.getZ());
    }

    private BlockGetter heights() {
        return chunkSource.getLevel();
    }

    private int index(int x, int y, int z) {
        return (y - heights().getMinY()) << 8 | (z & 15) << 4 | x & 15;
    }

    private int get(int x, int y, int z) {
        if (y > heights().getMaxY()) return sky ? 15 : 0;
        if (y < heights().getMinY()) return 0;
        byte[] data = storage.get(ChunkPos.asLong(x >> 4, z >> 4));
        return data == null ? 0 : data[index(x, y, z)];
    }

    private boolean set(int x, int y, int z, int level) {
        if (heights().isOutsideBuildHeight(y)) return false;
        byte[] data = storage.get(ChunkPos.asLong(x >> 4, z >> 4));
        if (data == null) return false;
        data[index(x, y, z)] = (byte) level;
        return true;
    }

    private int emission(BlockState state) {
        return sky ? 0 : state.getLightEmission();
    }

    public int runLightUpdates() {
        if (!hasLightWork()) return 0;
        int work = pendingBlocks.size() + pendingChunks.size();
        while (!pendingChunks.isEmpty()) lightChunk(ChunkPos.unpack(pendingChunks.removeFirstLong()));
        while (!pendingBlocks.isEmpty()) {
            long packed = pendingBlocks.removeFirstLong();
            int x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed);
            int old = get(x, y, z);
            if (!set(x, y, z, 0)) continue;
            if (old > 0) queueDecrease(packed, old);
            seed(x, y, z);
            for (Direction d : DIRECTIONS) {
                int nx = x + d.getStepX(), ny = y + d.getStepY(), nz = z + d.getStepZ();
                if (get(nx, ny, nz) > 0 && !heights().isOutsideBuildHeight(ny)) increase.enqueue(BlockPos.asLong(nx, ny, nz));
            }
        }
        propagateDecrease();
        propagateIncrease();
        return work;
    }

    // A fresh chunk: its own sources, the open sky above it, and the light already in its loaded neighbours.
    private void lightChunk(ChunkPos pos) {
        if (getChunk(pos.x(), pos.z()) == null) {
            storage.remove(pos.toLong());
            return;
        }
        storage.put(pos.toLong(), new byte[heights().getHeight() << 8]);
        int minY = heights().getMinY(), maxY = heights().getMaxY();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = pos.getMinBlockX() + dx, z = pos.getMinBlockZ() + dz;
                for (int y = minY; y <= maxY; y++) seed(x, y, z);
                for (int y = minY; y <= maxY && (dx == 0 || dx == 15 || dz == 0 || dz == 15); y++) {
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        int nx = x + d.getStepX(), nz = z + d.getStepZ();
                        if ((nx >> 4 != pos.x() || nz >> 4 != pos.z()) && get(nx, y, nz) > 1) increase.enqueue(BlockPos.asLong(nx, y, nz));
                    }
                }
            }
        }
    }

    // Sets a cell's own light: its emission, or for sky light at the top of the world the open sky.
    private void seed(int x, int y, int z) {
        BlockState state = getState(cursor.set(x, y, z));
        int level = emission(state);
        if (sky && y == heights().getMaxY()) level = Math.max(level, fromAbove(state, 15));
        if (level > get(x, y, z) && set(x, y, z, level)) increase.enqueue(BlockPos.asLong(x, y, z));
    }

    // Sky light keeps its full strength going straight down through blocks that dampen nothing.
    private int fromAbove(BlockState state, int level) {
        return level == 15 && state.getLightDampening() == 0 ? 15 : level - Math.max(1, state.getLightDampening());
    }

    private void queueDecrease(long pos, int level) {
        decrease.enqueue(pos);
        decreaseLevels.enqueue(level);
    }

    // Clears light that came from a removed or weakened source, re-queueing cells lit from elsewhere.
    private void propagateDecrease() {
        while (!decrease.isEmpty()) {
            long packed = decrease.dequeueLong();
            int level = decreaseLevels.dequeueInt();
            int x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed);
            for (Direction d : DIRECTIONS) {
                int nx = x + d.getStepX(), ny = y + d.getStepY(), nz = z + d.getStepZ();
                if (heights().isOutsideBuildHeight(ny)) continue;
                int there = get(nx, ny, nz);
                if (there == 0) continue;
                long next = BlockPos.asLong(nx, ny, nz);
                if (there < level || sky && d == Direction.DOWN && level == 15 && there == 15) {
                    set(nx, ny, nz, 0);
                    queueDecrease(next, there);
                    seed(nx, ny, nz);
                } else {
                    increase.enqueue(next);
                }
            }
        }
    }

    private void propagateIncrease() {
        BlockPos.MutableBlockPos from = new BlockPos.MutableBlockPos();
        while (!increase.isEmpty()) {
            long packed = increase.dequeueLong();
            int x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed);
            int level = get(x, y, z);
            if (level <= 1) continue;
            BlockState fromState = getState(from.set(x, y, z));
            for (Direction d : DIRECTIONS) {
                int nx = x + d.getStepX(), ny = y + d.getStepY(), nz = z + d.getStepZ();
                if (heights().isOutsideBuildHeight(ny) || getChunk(nx >> 4, nz >> 4) == null) continue;
                BlockState toState = getState(cursor.set(nx, ny, nz));
                int next = sky && d == Direction.DOWN ? fromAbove(toState, level) : level - Math.max(1, toState.getLightDampening());
                if (next <= get(nx, ny, nz) || occludes(fromState, toState, d)) continue;
                if (set(nx, ny, nz, next)) increase.enqueue(BlockPos.asLong(nx, ny, nz));
            }
        }
    }

    private static boolean occludes(BlockState from, BlockState to, Direction d) {
        return (from.useShapeForLightOcclusion() || to.useShapeForLightOcclusion())
                && Shapes.faceShapeOccludes(getOcclusionShape(from, d), getOcclusionShape(to, d.getOpposite()));
    }
}
