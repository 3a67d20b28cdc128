/*
 * Checks the chunk offset map's int-array form, its dropping of zero offsets and incomplete pairs,
 * and that the relight queue holds loaded chunks without keeping their level reachable. An empty
 * map is represented as null, which both the zero-offset and the bad-array cases depend on.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkOffsetsTest {

    @Test
    void arrayRoundTripKeepsEveryOffset() {
        // The two keys sit at different corners and heights, so a round trip that mixed up key
        // fields would fail one of the lookups.
        ChunkOffsets offsets = ChunkOffsets.with(null, ChunkOffsets.key(1, -64, 2), (short) 0x123);
        offsets = ChunkOffsets.with(offsets, ChunkOffsets.key(15, 300, 0), (short) 0xFFF);
        ChunkOffsets back = ChunkOffsets.fromArray(offsets.toArray());
        assertEquals(2, back.size());
        assertEquals(0x123, back.get(ChunkOffsets.key(1, -64, 2)));
        assertEquals(0xFFF, back.get(ChunkOffsets.key(15, 300, 0)));
    }

    @Test
    void zeroOffsetsAndOddTailAreDropped() {
        // Setting the only entry to zero removes it, and the map left empty collapses to null
        // rather than an empty object.
        assertNull(ChunkOffsets.with(ChunkOffsets.with(null, 5, (short) 7), 5, (short) 0));
        // The array is read as key-value pairs: (5, 0) holds a zero offset and is skipped, and the
        // lone trailing 9 has no value, so nothing is left.
        assertNull(ChunkOffsets.fromArray(new int[] {5, 0, 9}));
        ChunkOffsets one = ChunkOffsets.fromArray(new int[] {5, 0, 6, 3, 9});
        // Only the (6, 3) pair survives, and toArray writes it back as the same flat key-value
        // pair.
        assertArrayEquals(new int[] {6, 3}, one.toArray());
    }

    @Test // A chunk loaded with offsets waits for its relight in a queue that does not keep a dropped level alive.
    void relightQueueLetsADroppedLevelGo(@TempDir Path dir) throws InterruptedException {
        // The level is made in a separate method so that no local variable here still references
        // it when collection is tried.
        WeakReference<ServerLevel> level = queueRelight(dir);
        // Collection is asked for up to 50 times, 10 ms apart, because a single System.gc call is
        // not guaranteed to clear a weak reference.
        for (int i = 0; i < 50 && level.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(level.get());
    }

    private static WeakReference<ServerLevel> queueRelight(Path dir) {
        ServerLevel level = new ServerLevel(null, dir.resolve("region"));
        Offsets.relightAfterLoad(new Loaded(level));
        return new WeakReference<>(level);
    }

    /** A chunk loaded with one offset, as the chunk mixin gives it. */
    private static final class Loaded extends LevelChunk implements OffsetHolder {
        Loaded(ServerLevel level) {
            super(level, new ChunkPos(0, 0));
        }

        @Override
        public ChunkOffsets freeplacement$getOffsets() {
            // A fresh one-entry map is built on each read, and the setter ignores writes, so the
            // chunk always reports the same offset.
            return ChunkOffsets.with(null, ChunkOffsets.key(1, -60, 2), (short) 8);
        }

        @Override
        public void freeplacement$setOffsets(ChunkOffsets offsets) {
        }
    }
}
