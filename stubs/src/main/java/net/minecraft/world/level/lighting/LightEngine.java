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

// One byte of light per block per loaded chunk. Changes are queued and worked off before the next read.
public abstract class LightEngine {
    protected final LightChunkGetter chunkSource;
    private final boolean sky;
    /**
     * This stub keeps one byte per block per chunk, where Minecraft stores light in half-byte
     * DataLayer arrays per 16-high section.
     */
    private final Long2ObjectMap<byte[]> storage = new Long2ObjectOpenHashMap<>();
    private final LongLinkedOpenHashSet pendingBlocks = new LongLinkedOpenHashSet(), pendingChunks = new LongLinkedOpenHashSet();
    private final LongArrayFIFOQueue increase = new LongArrayFIFOQueue(), decrease = new LongArrayFIFOQueue();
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

    public void checkBlock(BlockPos pos) { pendingBlocks.add(pos.asLong()); }

    public void propagateLightSources(ChunkPos pos) { pendingChunks.add(pos.toLong()); }

    public int getLightValue(BlockPos pos) {
        // This stub works off all queued changes before reading; Minecraft's getLightValue reads
        // the stored light without running pending updates.
        runLightUpdates();
        return get(pos.getX(), pos.getY(), pos.getZ());
    }

    private BlockGetter heights() { return chunkSource.getLevel(); }

    private int get(int x, int y, int z) {
        if (y > heights().getMaxY()) return sky ? 15 : 0;
        byte[] data = y < heights().getMinY() ? null : storage.get(ChunkPos.asLong(x >> 4, z >> 4));
        return data == null ? 0 : data[(y - heights().getMinY()) << 8 | (z & 15) << 4 | x & 15];
    }

    private boolean set(int x, int y, int z, int level) {
        byte[] data = heights().isOutsideBuildHeight(y) ? null : storage.get(ChunkPos.asLong(x >> 4, z >> 4));
        if (data != null) data[(y - heights().getMinY()) << 8 | (z & 15) << 4 | x & 15] = (byte) level;
        return data != null;
    }

    public int runLightUpdates() {
        int work = pendingBlocks.size() + pendingChunks.size();
        while (!pendingChunks.isEmpty()) lightChunk(ChunkPos.unpack(pendingChunks.removeFirstLong()));
        while (!pendingBlocks.isEmpty()) {
            long packed = pendingBlocks.removeFirstLong();
            int x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed), old = get(x, y, z);
            if (!set(x, y, z, 0)) continue;
            if (old > 0) queueDecrease(packed, old);
            seed(x, y, z);
            for (Direction d : Direction.values()) queueIncrease(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ(), 0);
        }
        propagateDecrease();
        propagateIncreases();
        return work;
    }

    // A fresh chunk: its own sources, the open sky above it, and the light already in its loaded neighbours.
    private void lightChunk(ChunkPos pos) {
        if (getChunk(pos.x(), pos.z()) == null) {
            storage.remove(pos.toLong());
            return;
        }
        storage.put(pos.toLong(), new byte[heights().getHeight() << 8]);
        for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
            for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
                for (int y = heights().getMinY(); y <= heights().getMaxY(); y++) {
                    seed(x, y, z);
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        int nx = x + d.getStepX(), nz = z + d.getStepZ();
                        if (nx >> 4 != pos.x() || nz >> 4 != pos.z()) queueIncrease(nx, y, nz, 1);
                    }
                }
            }
        }
    }

    private void queueIncrease(int x, int y, int z, int above) {
        if (get(x, y, z) > above && !heights().isOutsideBuildHeight(y)) increase.enqueue(BlockPos.asLong(x, y, z));
    }

    // Sets a cell's own light: its emission, or for sky light at the top of the world the open sky.
    private void seed(int x, int y, int z) {
        BlockState state = getState(cursor.set(x, y, z));
        int level = sky ? y == heights().getMaxY() ? fromAbove(state, 15) : 0 : state.getLightEmission();
        if (level > get(x, y, z) && set(x, y, z, level)) increase.enqueue(BlockPos.asLong(x, y, z));
    }

    // Sky light keeps its full strength going straight down through blocks that dampen nothing.
    protected static int fromAbove(BlockState state, int level) {
        return level == 15 && state.getLightDampening() == 0 ? 15 : level - Math.max(1, state.getLightDampening());
    }

    private void queueDecrease(long pos, int level) {
        decrease.enqueue(pos);
        decreaseLevels.enqueue(level);
    }

    // Clears light that came from a removed or weakened source; cells lit from elsewhere spread again.
    private void propagateDecrease() {
        while (!decrease.isEmpty()) {
            long packed = decrease.dequeueLong();
            int level = decreaseLevels.dequeueInt(), x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed);
            for (Direction d : Direction.values()) {
                int nx = x + d.getStepX(), ny = y + d.getStepY(), nz = z + d.getStepZ(), there = get(nx, ny, nz);
                if (there == 0 || heights().isOutsideBuildHeight(ny)) continue;
                if (there < level || sky && d == Direction.DOWN && level == 15 && there == 15) {
                    set(nx, ny, nz, 0);
                    queueDecrease(BlockPos.asLong(nx, ny, nz), there);
                    seed(nx, ny, nz);
                } else {
                    increase.enqueue(BlockPos.asLong(nx, ny, nz));
                }
            }
        }
    }

    private void propagateIncreases() {
        while (!increase.isEmpty()) {
            long packed = increase.dequeueLong();
            int level = get(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            if (level > 1) propagateIncrease(packed, level, level);
        }
    }

    // Spreads the light of fromNode to each neighbour whose face lets it through; the queue entry here is the level.
    protected abstract void propagateIncrease(long fromNode, long queueEntry, int level);

    // Whether a loaded neighbour would take the light spread to it: more than it has.
    protected boolean takes(BlockPos to, int next) {
        return !heights().isOutsideBuildHeight(to.getY()) && getChunk(to.getX() >> 4, to.getZ() >> 4) != null
                && next > get(to.getX(), to.getY(), to.getZ());
    }

    protected void raise(BlockPos to, int next) {
        if (set(to.getX(), to.getY(), to.getZ(), next)) increase.enqueue(to.asLong());
    }

    protected boolean shapeOccludes(BlockState from, BlockState to, Direction d) {
        return (from.useShapeForLightOcclusion() || to.useShapeForLightOcclusion())
                && Shapes.faceShapeOccludes(getOcclusionShape(from, d), getOcclusionShape(to, d.getOpposite()));
    }
}
