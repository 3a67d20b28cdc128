package com.galmedor.freeplacement.core;

import com.galmedor.freeplacement.network.Network;

import it.unimi.dsi.fastutil.longs.Long2ShortOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Read and write of the data stored for free placed blocks, and small helpers that
 * answer questions about that data.
 *
 * <p>Every position may carry a 16 bit value in its chunk. The low 12 bits hold the
 * block's offset, the bit above them marks a water source the offset block replaced.
 * A value of zero means the block keeps its grid position.
 */
public final class Offsets {

    private Offsets() {}

    /**
     * The offset of the block at a position.
     *
     * <p>A failing lookup is reported and read as zero.
     *
     * @param getter the source of the reading
     * @param pos    the position whose offset is wanted
     * @return the offset of that block, zero when it keeps its grid position, when either
     *     argument is null or when no chunk is found for the position
     */
    public static short get(BlockGetter getter, BlockPos pos) {
        return getter == null || pos == null ? 0 : get(getter, pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * As {@link #get(BlockGetter, BlockPos)} for a position given by its coordinates.
     *
     * @param getter the source of the reading
     * @param x      the block x coordinate
     * @param y      the block y coordinate
     * @param z      the block z coordinate
     * @return see {@link #get(BlockGetter, BlockPos)}
     */
    public static short get(BlockGetter getter, int x, int y, int z) {
        try {
            return lookup(getter, x, y, z);
        } catch (RuntimeException failure) {
            FailSafe.report("offset lookup", failure);
            return 0;
        }
    }

    private static short lookup(BlockGetter getter, int x, int y, int z) {
        // With the inject switch on, every lookup fails on purpose, which drives the
        // report-and-zero path in get.
        if (FailSafe.INJECT) {
            throw new IllegalStateException("injected by -Dfreeplacement.failsafe.inject");
        }
        Pending pending = PENDING.get();
        // A placement in progress answers before the chunk, because its offset is not stored yet
        // while its placement runs.
        if (pending != null && pending.x == x && pending.y == y && pending.z == z) {
            return pending.offset;
        }
        ChunkAccess chunk = chunkFor(getter, x, z);
        // The mask drops the water bit, so offsets compare equal whatever water they replaced: raw
        // 0x1ABC reads as 0x0ABC.
        return chunk == null ? 0 : (short) (raw(chunk, x, y, z) & OFFSET_BITS);
    }

    /** The 12 bit offset held in a raw packed value. */
    public static short offsetBits(short raw) {
        return (short) (raw & OFFSET_BITS);
    }

    /** The packed value with its offset bits replaced by the given offset. */
    public static short withOffset(short raw, short offset) {
        // Offset bits above the low 12 are discarded and the water bit is kept: raw 0x1123 with
        // offset 0x0456 gives 0x1456.
        return (short) ((raw & ~OFFSET_BITS) | (offset & OFFSET_BITS));
    }

    /**
     * The raw packed value at a position, offset bits and the water bit above them both.
     */
    public static short getRaw(BlockGetter getter, BlockPos pos) {
        if (getter == null || pos == null) {
            return 0;
        }
        ChunkAccess chunk = chunkFor(getter, pos.getX(), pos.getZ());
        return chunk == null ? 0 : raw(chunk, pos.getX(), pos.getY(), pos.getZ());
    }

    private static short raw(ChunkAccess chunk, int x, int y, int z) {
        ChunkOffsets offsets = ((OffsetHolder) chunk).freeplacement$getOffsets();
        // A chunk with no offset map reads zero everywhere.
        return offsets == null ? 0 : offsets.get(ChunkOffsets.key(x, y, z));
    }

    /** Reports whether the value stored at a position carries the water bit. */
    public static boolean hasWater(BlockGetter getter, int x, int y, int z) {
        ChunkAccess chunk = chunkFor(getter, x, z);
        return chunk != null && (raw(chunk, x, y, z) & WATER_BIT) != 0;
    }

    /** The same check on a position already known to lie in the given chunk. */
    public static boolean hasWater(ChunkAccess chunk, int x, int y, int z) {
        return (raw(chunk, x, y, z) & WATER_BIT) != 0;
    }

    /**
     * Reports whether the getter might hold any offset data at all.
     *
     * <p>False is definite, so callers can skip work rather than ask one position at a
     * time.
     */
    public static boolean mayHaveOffsets(BlockGetter getter) {
        Level level = levelOf(getter);
        // A bare chunk has no level flag to ask, so any chunk counts as possibly holding offsets.
        return level == null ? getter instanceof ChunkAccess : ((OffsetLevel) level).freeplacement$hasOffsets();
    }

    /**
     * Reports whether two positions share one offset. Missing arguments, levels without
     * offsets and failing lookups count as aligned.
     */
    public static boolean aligned(BlockGetter getter, BlockPos pos, BlockPos other) {
        try {
            if (getter == null || pos == null || other == null) {
                return true;
            }
            // The pending offset is checked first because a level is only marked once a non-zero
            // offset is stored, and a placement can be pending before that.
            if (PENDING.get() == null && !mayHaveOffsets(getter)) {
                return true;
            }
            return get(getter, pos) == get(getter, other);
        } catch (RuntimeException failure) {
            FailSafe.report("alignment check", failure);
            return true;
        }
    }

    private static @Nullable ChunkAccess chunkFor(BlockGetter getter, int x, int z) {
        int cx = SectionPos.blockToSectionCoord(x);
        int cz = SectionPos.blockToSectionCoord(z);
        if (getter instanceof ChunkAccess chunk) {
            // A chunk getter only answers for its own column. Other columns go through its level
            // when it is a LevelChunk and otherwise read as no chunk.
            if (chunk.getPos().x() == cx && chunk.getPos().z() == cz) {
                return chunk;
            }
            return chunk instanceof LevelChunk lc ? fromLevel(lc.getLevel(), cx, cz) : null;
        }
        Level level = levelOf(getter);
        return level == null ? null : fromLevel(level, cx, cz);
    }

    private static @Nullable ChunkAccess fromLevel(@Nullable Level level, int cx, int cz) {
        // Levels never marked as holding offsets stop here, without touching the chunk source.
        if (level == null || !((OffsetLevel) level).freeplacement$hasOffsets()) {
            return null;
        }
        ChunkSource source = level.getChunkSource();
        // getChunkNow only returns a chunk that is already loaded and never loads one.
        ChunkAccess chunk = source.getChunkNow(cx, cz);
        // Outside the server chunk cache, ask the source once more without loading
        if (chunk == null && !(source instanceof ServerChunkCache)) {
            chunk = source.getChunk(cx, cz, ChunkStatus.FULL, false);
        }
        return chunk;
    }

    private static @Nullable Level levelOf(BlockGetter getter) {
        if (getter instanceof Level level) {
            return level;
        }
        return getter instanceof LevelProvider provider ? provider.freeplacement$level() : null;
    }

    /**
     * Shifts a shape by the block's offset, measured against the offset currently being
     * observed on this thread.
     */
    public static net.minecraft.world.phys.shapes.VoxelShape shift(
            net.minecraft.world.phys.shapes.VoxelShape shape, BlockGetter getter, BlockPos pos) {
        if (shape.isEmpty()) {
            return shape;
        }
        short offset = get(getter, pos);
        short observer = OBSERVER.get()[0];
        // Equal offsets cancel, so the same shape is returned and no moved copy is made.
        if (offset == observer) {
            return shape;
        }
        return shape.move(
                OffsetMath.dx(offset) - OffsetMath.dx(observer),
                OffsetMath.dy(offset) - OffsetMath.dy(observer),
                OffsetMath.dz(offset) - OffsetMath.dz(observer));
    }

    /** The block's offset as seen from the offset currently being observed. */
    public static net.minecraft.world.phys.Vec3 relativeShift(BlockGetter getter, BlockPos pos) {
        short offset = get(getter, pos);
        short observer = OBSERVER.get()[0];
        return new net.minecraft.world.phys.Vec3(
                OffsetMath.dx(offset) - OffsetMath.dx(observer),
                OffsetMath.dy(offset) - OffsetMath.dy(observer),
                OffsetMath.dz(offset) - OffsetMath.dz(observer));
    }

    /**
     * An aimed hit with its location moved back by the hit block's offset, so it reads
     * relative to where the block sits on the grid.
     */
    public static net.minecraft.world.phys.BlockHitResult localHit(
            BlockGetter getter, net.minecraft.world.phys.BlockHitResult hit) {
        short offset = get(getter, hit.getBlockPos());
        // A zero offset needs no correction, so the same hit object is returned.
        if (offset == 0) {
            return hit;
        }
        return new net.minecraft.world.phys.BlockHitResult(
                hit.getLocation().subtract(OffsetMath.vec(offset)),
                hit.getDirection(),
                hit.getBlockPos(),
                hit.isInside());
    }

    /**
     * The offset of the block behind a position, against the given direction, or zero
     * when the level or direction is missing.
     */
    public static net.minecraft.world.phys.Vec3 wallShift(
            @Nullable Level level, BlockPos pos, net.minecraft.core.@Nullable Direction direction) {
        if (level == null || direction == null) {
            return net.minecraft.world.phys.Vec3.ZERO;
        }
        // The block behind the position lies opposite the given direction.
        short offset = get(level, pos.relative(direction.getOpposite()));
        return offset == 0 ? net.minecraft.world.phys.Vec3.ZERO : OffsetMath.vec(offset);
    }

    // The offset that shapes are measured against on this thread.

    private static final ThreadLocal<short[]> OBSERVER = ThreadLocal.withInitial(() -> new short[1]);

    /** Starts measuring against the given offset, returning the one to restore after. */
    public static short beginObserving(short offset) {
        short[] observer = OBSERVER.get();
        // The previous value is handed back for nesting. Each begin must be paired with
        // endObserving, or this thread keeps measuring against the wrong offset.
        short previous = observer[0];
        observer[0] = offset;
        return previous;
    }

    /** Stops measuring, restoring the given outer offset from the matching begin. */
    public static void endObserving(short previous) {
        OBSERVER.get()[0] = previous;
    }

    // The offset of a block about to be placed, so lookups during its placement already
    // see it.

    private record Pending(int x, int y, int z, short offset) {}

    private static final ThreadLocal<Pending> PENDING = new ThreadLocal<>();

    // The 12 bit offset sits in the low bits, the bit above it marks a replaced water
    // source.
    private static final int OFFSET_BITS = 0x0FFF;

    private static final int WATER_BIT = 0x1000;

    /** Starts offering the offset for a block about to be placed at this position. */
    public static void beginPending(BlockPos pos, short offset) {
        // A thread holds only one pending placement. A second begin replaces the first, and
        // endPending clears it rather than restoring it.
        PENDING.set(new Pending(pos.getX(), pos.getY(), pos.getZ(), offset));
    }

    /** Stops offering the pending offset. */
    public static void endPending() {
        PENDING.remove();
    }

    /**
     * Decides the offset a position keeps after its block changed: a pending placement
     * brings its own, fire takes one from the blocks around it, growth into a replaceable
     * spot asks {@link Growth}, and air, liquids, moving pistons and replaceable blocks
     * taking over clear it.
     */
    public static void onBlockChanged(
            LevelChunk chunk, BlockPos pos, BlockState oldState, BlockState newState) {
        Pending pending = PENDING.get();
        Level level = chunk.getLevel();
        short next;
        if (pending != null && pending.x == pos.getX() && pending.y == pos.getY() && pending.z == pos.getZ()) {
            // The block being placed here brings its own offset
            next = pending.offset;
        } else if (newState.getBlock() instanceof BaseFireBlock) {
            next = fireOffset(level, pos);
        } else if (!newState.isAir()
                && !(newState.getBlock() instanceof LiquidBlock)
                && !newState.is(Blocks.MOVING_PISTON)) {
            // Growth only decides when a different block takes over a replaceable spot while
            // growth is active for the level.
            if (oldState.canBeReplaced() && !newState.is(oldState.getBlock()) && Growth.active(level)) {
                // A new block growing into a replaceable spot
                next = Growth.offsetFor(level, pos);
            } else if (newState.canBeReplaced() && !newState.is(oldState.getBlock())) {
                // A different replaceable block keeps no offset
                next = 0;
            } else {
                // The offset is left in place here and the method returns without calling set, so
                // the water bit stays too. A relight is only needed when an offset exists.
                if ((raw(chunk, pos.getX(), pos.getY(), pos.getZ()) & OFFSET_BITS) != 0
                        && LightEngine.hasDifferentLightProperties(oldState, newState)) {
                    // The offset stays, but the changed light properties need a relight
                    relight(chunk, pos);
                }
                return;
            }
        } else {
            // Air, liquids and moving pistons keep no offset
            next = 0;
        }
        set(chunk, pos, next);
        // The water bit is set after the offset because setWater ignores positions with no offset.
        if (next != 0 && newState.getFluidState().isEmpty() && oldState.getFluidState().is(Fluids.WATER)
                && oldState.getFluidState().isSource()) {
            // An offset block without fluid replaced a water source, so remember the water
            setWater(chunk, pos, true);
        }
    }

    /**
     * The offset new fire takes: that of the block below when it is not air, otherwise
     * the first non-zero offset of a non-air neighbour other than the one below.
     */
    private static short fireOffset(Level level, BlockPos pos) {
        BlockPos below = pos.below();
        // Fire on a solid base follows that block. The neighbour loop runs only when the block
        // below is air, and the first non-zero neighbour in Direction.values() order wins.
        if (!level.getBlockState(below).isAir()) {
            return get(level, below);
        }
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (direction == net.minecraft.core.Direction.DOWN || level.getBlockState(neighbor).isAir()) {
                continue;
            }
            short offset = get(level, neighbor);
            if (offset != 0) {
                return offset;
            }
        }
        return 0;
    }

    /** Stores the offset for a position, keeping its water bit unless the offset is zero. */
    public static void set(LevelChunk chunk, BlockPos pos, short offset) {
        short previous = raw(chunk, pos.getX(), pos.getY(), pos.getZ());
        // A zero offset also clears the water bit. Otherwise the water bit is carried over: offset
        // 0x0123 over previous 0x1456 stores 0x1123.
        setRaw(chunk, pos, offset == 0 ? 0 : (short) (offset | (previous & WATER_BIT)));
    }

    /**
     * Sets or clears the water bit on a position, only if it already carries an offset.
     */
    public static void setWater(LevelChunk chunk, BlockPos pos, boolean water) {
        short previous = raw(chunk, pos.getX(), pos.getY(), pos.getZ());
        // The water bit is only ever kept together with an offset.
        if ((previous & OFFSET_BITS) == 0) {
            return;
        }
        setRaw(chunk, pos, (short) (water ? (previous | WATER_BIT) : (previous & ~WATER_BIT)));
    }

    /**
     * Writes a packed value as-is. Relights when the offset part changed, remembers the
     * removed offset when cleared, marks the chunk unsaved and sends the value to clients.
     */
    public static void setRaw(LevelChunk chunk, BlockPos pos, short value) {
        OffsetHolder holder = (OffsetHolder) chunk;
        ChunkOffsets current = holder.freeplacement$getOffsets();
        int key = ChunkOffsets.key(pos.getX(), pos.getY(), pos.getZ());
        short previous = current == null ? 0 : current.get(key);
        // An unchanged value causes no relight, no unsaved mark and no network message.
        if (previous == value) {
            return;
        }
        holder.freeplacement$setOffsets(ChunkOffsets.with(current, key, value));
        // A change to the water bit alone does not move the block, so it causes no relight.
        if ((previous & OFFSET_BITS) != (value & OFFSET_BITS)) {
            // The block moved, so light around it has to be checked again
            relight(chunk, pos);
        }
        if (value == 0) {
            // The cleared offset is kept for the rest of this tick so getOrRecent can still find
            // it. The stored entry has the water bit masked off.
            Recent.remember(chunk.getLevel(), pos, (short) (previous & OFFSET_BITS));
        } else {
            ((OffsetLevel) chunk.getLevel()).freeplacement$markHasOffsets();
        }
        chunk.markUnsaved();
        if (chunk.getLevel() instanceof ServerLevel serverLevel) {
            // The position may be mutable, so a fixed copy is what gets sent.
            Network.broadcastOffset(serverLevel, pos.immutable(), value);
        }
    }

    /**
     * Asks the light engine to check the position and the cells up to one step further
     * along each positive axis.
     */
    public static void relight(LevelChunk chunk, BlockPos pos) {
        net.minecraft.world.level.lighting.LevelLightEngine engine =
                chunk.getLevel().getChunkSource().getLightEngine();
        // This walks 8 cells, from pos to pos plus one on each axis. The iterator reuses one
        // mutable position, hence the copy.
        for (BlockPos near : BlockPos.betweenClosed(pos, pos.offset(1, 1, 1))) {
            engine.checkBlock(near.immutable());
        }
    }

    /**
     * An offset, failing that the one removed from the position earlier in the same game
     * tick on this thread.
     */
    public static short getOrRecent(Level level, BlockPos pos) {
        short offset = get(level, pos);
        // A zero reading falls back to an offset removed earlier this tick.
        return offset != 0 ? offset : Recent.lookup(level, pos);
    }

    /** Offsets removed during the current game tick of one level, keyed by position. */
    private static final class Recent {

        private static final ThreadLocal<Recent> CURRENT = ThreadLocal.withInitial(Recent::new);

        private final Long2ShortOpenHashMap removed = new Long2ShortOpenHashMap();

        private @Nullable Level level;
        private long gameTime;

        static void remember(Level level, BlockPos pos, short offset) {
            Recent recent = CURRENT.get();
            // Entries last one game tick for one level. A call for another level, or in a later
            // tick, empties the map first.
            recent.reset(level);
            recent.removed.put(pos.asLong(), offset);
        }

        static short lookup(Level level, BlockPos pos) {
            Recent recent = CURRENT.get();
            recent.reset(level);
            // A position never remembered reads as the map's default return value, zero unless
            // changed.
            return recent.removed.get(pos.asLong());
        }

        private void reset(Level level) {
            if (this.level != level || this.gameTime != level.getGameTime()) {
                this.level = level;
                this.gameTime = level.getGameTime();
                this.removed.clear();
            }
        }
    }

    // Chunks loaded with offset data are relit a short while after loading.

    private record RelightTask(java.lang.ref.WeakReference<LevelChunk> chunk, ChunkPos pos, long due, int tries) {}

    /**
     * Levels are held weakly, and so are the queued chunks, which hold their level, so a dropped
     * level does not stay reachable through its queue.
     */
    private static final java.util.Map<ServerLevel, java.util.ArrayDeque<RelightTask>> RELIGHT =
            new java.util.WeakHashMap<>();

    /** Queues a freshly loaded chunk for relighting if it carries offset data. */
    public static void relightAfterLoad(LevelChunk chunk) {
        if (((OffsetHolder) chunk).freeplacement$getOffsets() != null && chunk.getLevel() instanceof ServerLevel level) {
            // The relight is due 20 game ticks after the load.
            RELIGHT.computeIfAbsent(level, ignored -> new java.util.ArrayDeque<>())
                    .add(new RelightTask(new java.lang.ref.WeakReference<>(chunk), chunk.getPos(), level.getGameTime() + 20L, 0));
        }
    }

    /** Runs due relight checks, retrying chunks that are not loaded at the moment. */
    public static void tickRelight(ServerLevel level) {
        var queue = RELIGHT.get(level);
        java.util.List<RelightTask> notYet = new java.util.ArrayList<>();
        // Tasks are queued in order of due time, so the walk stops at the first task not yet due.
        while (queue != null && !queue.isEmpty() && queue.peek().due() <= level.getGameTime()) {
            RelightTask task = queue.poll();
            LevelChunk loaded = level.getChunkSource().getChunkNow(task.pos().x(), task.pos().z());
            // The identity comparison matters: a different chunk object at those coordinates is a
            // reload, and the old task is dropped. A missing chunk is retried every 20 ticks, at
            // most 30 times.
            if (loaded != null && loaded == task.chunk().get()) {
                relightAll(loaded);
            } else if (loaded == null && task.tries() < 30) {
                // Not loaded right now, try again later
                notYet.add(new RelightTask(task.chunk(), task.pos(), level.getGameTime() + 20L, task.tries() + 1));
            }
        }
        if (queue != null) {
            // Retries are added after the loop so this call does not poll them again.
            queue.addAll(notYet);
        }
    }

    /** Relights around every position in the chunk that has stored data. */
    public static void relightAll(LevelChunk chunk) {
        ChunkOffsets offsets = ((OffsetHolder) chunk).freeplacement$getOffsets();
        if (offsets == null) {
            return;
        }
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        for (int key : offsets.view().keySet()) {
            // Keys hold chunk-local x and z but the world y, so only x and z get the chunk base
            // added.
            relight(chunk, new BlockPos(baseX + ChunkOffsets.keyX(key), ChunkOffsets.keyY(key), baseZ + ChunkOffsets.keyZ(key)));
        }
    }

    /**
     * Replaces the whole offset map of a chunk, marking the level as holding offsets when
     * both are given.
     */
    public static void setAll(ChunkAccess chunk, @Nullable ChunkOffsets offsets, @Nullable Level level) {
        ((OffsetHolder) chunk).freeplacement$setOffsets(offsets);
        // The level is marked only when a map and a level are both given; a null map leaves the
        // flag as it was.
        if (offsets != null && level != null) {
            ((OffsetLevel) level).freeplacement$markHasOffsets();
        }
    }
}
