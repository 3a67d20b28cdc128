package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ChunkOffsetsTest {

    @Test
    void arrayRoundTripKeepsEveryOffset() {
        ChunkOffsets offsets = ChunkOffsets.with(null, ChunkOffsets.key(1, -64, 2), (short) 0x123);
        offsets = ChunkOffsets.with(offsets, ChunkOffsets.key(15, 300, 0), (short) 0xFFF);
        ChunkOffsets back = ChunkOffsets.fromArray(offsets.toArray());
        assertEquals(2, back.size());
        assertEquals(0x123, back.get(ChunkOffsets.key(1, -64, 2)));
        assertEquals(0xFFF, back.get(ChunkOffsets.key(15, 300, 0)));
    }

    @Test
    void zeroOffsetsAndOddTailAreDropped() {
        assertNull(ChunkOffsets.with(ChunkOffsets.with(null, 5, (short) 7), 5, (short) 0));
        assertNull(ChunkOffsets.fromArray(new int[] {5, 0, 9}));
        ChunkOffsets one = ChunkOffsets.fromArray(new int[] {5, 0, 6, 3, 9});
        assertArrayEquals(new int[] {6, 3}, one.toArray());
    }
}
