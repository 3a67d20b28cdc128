package com.galmedor.freeplacement.core;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;
import it.unimi.dsi.fastutil.longs.Long2ShortOpenHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Capturing a structure's template-space free spots and re-arranging them when
 * the structure is placed elsewhere.
 */
public final class StructureOffsets {

    /** Compound tag key for the packed structure offsets. */
    public static final String TAG = "freeplacement:offsets";

    private StructureOffsets() {}

    /** Carries a map of template-space offsets. */
    public interface Holder {
        Long2ShortMap freeplacement$offsets();

        void freeplacement$setOffsets(Long2ShortMap offsets);
    }

    /** Captures {@code min..max}'s free spots, keyed relative to {@code min}. */
    public static Long2ShortMap capture(Level level, BlockPos min, BlockPos max) {
        Long2ShortMap offsets = new Long2ShortOpenHashMap();
        // Bails out before scanning the box when the level reports no offsets; the caller still
        // gets an empty, writable map.
        if (!Offsets.mayHaveOffsets(level)) return offsets;

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            short raw = Offsets.getRaw(level, pos);
            // Only non-air blocks with non-zero offset bits are kept, and the whole raw value is
            // stored, not just its offset bits. Keys are relative, so min itself is key (0,0,0).
            if (Offsets.offsetBits(raw) != 0 && !level.getBlockState(pos).isAir())
                offsets.put(pos.subtract(min).asLong(), raw);
        }
        return offsets;
    }

    /**
     * Writes {@code offsets} into {@code tag} under {@value #TAG}, or nothing
     * when the map is empty.
     */
    public static void write(Long2ShortMap offsets, CompoundTag tag) {
        // Writing nothing keeps the tag free of the key, and read treats a missing key as an empty
        // map, so the round trip holds.
        if (offsets.isEmpty()) return;

        // Four ints per entry: x, y, z, raw. Three offsets give 12 ints.
        int[] data = new int[offsets.size() * 4];
        int i = 0;
        for (Long2ShortMap.Entry entry : offsets.long2ShortEntrySet()) {
            BlockPos pos = BlockPos.of(entry.getLongKey());
            data[i++] = pos.getX();
            data[i++] = pos.getY();
            data[i++] = pos.getZ();
            // The short widens with its sign, and read narrows it back with a (short) cast, so
            // negative raws survive.
            data[i++] = entry.getShortValue();
        }
        tag.put(TAG, new IntArrayTag(data));
    }

    /** Reads the offsets {@link #write} stored; empty when absent. */
    public static Long2ShortMap read(CompoundTag tag) {
        Long2ShortMap offsets = new Long2ShortOpenHashMap();
        if (tag.get(TAG) instanceof IntArrayTag array) {
            int[] data = array.getAsIntArray();
            // A trailing group of fewer than four ints is ignored. With 10 ints, two entries are
            // read and the last 2 ints are dropped. A repeated position keeps the later value.
            for (int i = 0; i + 3 < data.length; i += 4)
                offsets.put(BlockPos.asLong(data[i], data[i + 1], data[i + 2]), (short) data[i + 3]);
        }
        return offsets;
    }

    /** A block's landing in world space after arranging. */
    private record Landing(BlockPos cell, short raw) {}

    /**
     * The world landing of the block {@code templateCell} (template space, with
     * its free {@code raw} value) when placed with {@code settings} at
     * {@code position}: where its min-corner cube lands, and the offset left
     * inside that cube.
     */
    private static Landing land(BlockPos templateCell, short raw,
                                StructurePlaceSettings settings, BlockPos position) {
        short offset = Offsets.offsetBits(raw);

        // The cube's min corner in world space.
        Vec3 lo = new Vec3(
                templateCell.getX() + OffsetMath.dx(offset),
                templateCell.getY() + OffsetMath.dy(offset),
                templateCell.getZ() + OffsetMath.dz(offset));
        // Mirror and rotation can flip the cube, so the transformed lo need not be its min corner.
        // Both opposite corners are transformed and the smaller coordinate is taken on each axis.
        // Mirroring x maps 3..4 to -3..-4, whose min is -4.
        Vec3 first = StructureTemplate.transform(lo, settings.getMirror(),
                settings.getRotation(), settings.getRotationPivot());
        Vec3 second = StructureTemplate.transform(lo.add(1, 1, 1), settings.getMirror(),
                settings.getRotation(), settings.getRotationPivot());
        double x = Math.min(first.x, second.x) + position.getX();
        double y = Math.min(first.y, second.y) + position.getY();
        double z = Math.min(first.z, second.z) + position.getZ();

        // containing floors, so the remainder on each axis is in [0, 1).
        BlockPos cell = BlockPos.containing(x, y, z);
        // The remainder is expressed in sixteenths. For x = 5.25 the cell is 5 and the offset is
        // round(0.25 * 16) = 4.
        short moved = OffsetMath.pack(
                (int) Math.round((x - cell.getX()) * OffsetMath.UNITS),
                (int) Math.round((y - cell.getY()) * OffsetMath.UNITS),
                (int) Math.round((z - cell.getZ()) * OffsetMath.UNITS));
        // A landing exactly on the grid returns raw 0, and arrange then treats the block as not
        // moving at all.
        return new Landing(cell, moved == 0 ? 0 : Offsets.withOffset(raw, moved));
    }

    /**
     * Re-arranges {@code infos} so blocks with free spots land there: each such
     * info is moved to its landing cell and the landing's offset is recorded in
     * {@code placed}. A block whose landing cell is already claimed stays at its
     * grid spot if that is free, and is dropped otherwise.
     *
     * @param settings the placement settings used to transform positions
     * @param position the world offset of the template origin
     * @param placed   receives {@code landing cell key -> landing offset}
     * @return the adjusted infos, or {@code infos} itself when there are no offsets
     */
    public static List<StructureTemplate.StructureBlockInfo> arrange(
            List<StructureTemplate.StructureBlockInfo> infos, Long2ShortMap offsets,
            StructurePlaceSettings settings, BlockPos position, Long2ShortMap placed) {
        // The same list instance is returned and placed is left untouched.
        if (offsets.isEmpty()) return infos;

        Map<BlockPos, Integer> index = new HashMap<>();
        // Keys are world positions. If two infos share a position, the later index wins.
        for (int i = 0; i < infos.size(); i++) index.put(infos.get(i).pos(), i);

        // Every landing first, ordered by info index, so the outcome doesn't
        // depend on the offset map's iteration order.
        Map<Integer, Landing> landings = new TreeMap<>();
        for (var entry : offsets.long2ShortEntrySet()) {
            BlockPos templateCell = BlockPos.of(entry.getLongKey());
            // Offset keys are template-space, so they are transformed and shifted into world space
            // before matching an info. Offsets without a matching non-air info are ignored.
            Integer i = index.get(StructureTemplate.calculateRelativePosition(
                    settings, templateCell).offset(position));
            if (i == null || infos.get(i).state().isAir()) continue;

            Landing landing = land(templateCell, entry.getShortValue(), settings, position);
            // Landings with raw 0 stay out of landings, so the next loop claims their grid cell as
            // a fixed block.
            if (landing.raw != 0) landings.put(i, landing);
        }

        // Non-air entries that don't move hold their spot from the start, so a
        // moving block can never take them over. Values are info indices
        // (-1: an air added below); null entries in `result` are dropped.
        Map<BlockPos, Integer> claims = new HashMap<>();
        // Air is never pre-claimed, which lets a moving block take an air cell.
        for (int i = 0; i < infos.size(); i++)
            if (!landings.containsKey(i) && !infos.get(i).state().isAir())
                claims.put(infos.get(i).pos(), i);

        // Indices in result parallel infos until removeIf runs. Added air entries go after
        // infos.size().
        List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>(infos);
        Set<BlockPos> airTaken = new HashSet<>();
        for (var entry : landings.entrySet()) {
            int i = entry.getKey();
            Landing landing = entry.getValue();
            StructureTemplate.StructureBlockInfo self = infos.get(i);

            // First claim on a landing cell wins; the loser keeps its grid spot
            // if still free, otherwise it is dropped.
            if (claims.putIfAbsent(landing.cell(), i) != null) {
                // Landings are visited in index order, so the lower index always wins a contested
                // cell.
                if (claims.putIfAbsent(self.pos(), i) != null) result.set(i, null);
                continue;
            }
            // Only winners are recorded, including a block whose landing is its own grid cell.
            placed.put(landing.cell().asLong(), landing.raw);

            // The block stays at its cell and only its offset changes, so the info is kept as is.
            if (landing.cell().equals(self.pos())) continue;
            result.set(i, new StructureTemplate.StructureBlockInfo(landing.cell(), self.state(), self.nbt()));

            // An air entry at the landing cell would overwrite the moved block.
            Integer there = index.get(landing.cell());
            if (there != null && infos.get(there).state().isAir()) {
                airTaken.add(landing.cell());
                result.set(there, null);
            }
        }

        // Where a moved block replaced an air entry, put air at the grid spot it
        // left, unless something else claimed that spot.
        for (var entry : landings.entrySet()) {
            // This runs only after every claim is settled, so a spot claimed by any later landing
            // is not overwritten with air.
            BlockPos left = infos.get(entry.getKey()).pos();
            if (airTaken.contains(entry.getValue().cell()) && !claims.containsKey(left)) {
                // The -1 claim means a spot gets at most one added air entry.
                claims.put(left, -1);
                result.add(new StructureTemplate.StructureBlockInfo(
                        left, Blocks.AIR.defaultBlockState(), null));
            }
        }

        // Nulled entries are removed while the survivors keep their order, with added air entries
        // last.
        result.removeIf(Objects::isNull);
        return result;
    }

    /**
     * Stores one offset directly: through {@link Offsets} on a full chunk,
     * otherwise into the chunk's own offset data, marking the level as having
     * offsets.
     */
    public static void storeDirect(ServerLevelAccessor level,
                                   BlockPos pos, short raw) {
        ChunkAccess chunk = level.getChunk(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()));
        // A full chunk goes through Offsets; any other chunk is cast to OffsetHolder and written
        // directly.
        if (chunk instanceof LevelChunk real) {
            Offsets.setRaw(real, pos, raw);
            return;
        }
        OffsetHolder holder = (OffsetHolder) chunk;
        // The value returned by ChunkOffsets.with is stored back on the holder.
        holder.freeplacement$setOffsets(ChunkOffsets.with(holder.freeplacement$getOffsets(),
                ChunkOffsets.key(pos.getX(), pos.getY(), pos.getZ()), raw));
        ((OffsetLevel) level.getLevel()).freeplacement$markHasOffsets();
    }

    // Per-thread stack of placement scopes, so a nested placement gets its own
    // map without losing the outer one.
    private static final ThreadLocal<ArrayDeque<Long2ShortMap>> PLACING =
            ThreadLocal.withInitial(ArrayDeque::new);

    /** Opens a placement scope; a nested scope takes over until its own {@link #endPlacing}. */
    public static Long2ShortMap beginPlacing() {
        Long2ShortMap placed = new Long2ShortOpenHashMap();
        // Scopes are per thread, so a placement must open and close its scope on the same thread.
        PLACING.get().push(placed);
        return placed;
    }

    /** Closes the innermost scope opened by {@link #beginPlacing}. */
    public static void endPlacing() {
        // poll returns null on an empty deque, so an unmatched end does nothing instead of
        // throwing.
        PLACING.get().poll();
    }

    /** The active scope's placed cells, or {@code null} outside any placement. */
    public static @Nullable Long2ShortMap placing() {
        // peek returns null when no scope is open on this thread.
        return PLACING.get().peek();
    }

}
