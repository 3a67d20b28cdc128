/*
 * Follows one cell through Offsets: given an 8/16 east offset and the water flag, then cleared, it
 * reads 0 from get but 8 from getOrRecent. Setting 4 replaces the remembered value, and after
 * nextTick, or from a fresh OffsetWorld, the cleared cell reads 0.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import org.junit.jupiter.api.Test;

class MovingOffsetTest {
    @Test // A block set moving takes its cell's offset even once the cell was cleared, but only in that tick and level.
    void clearedOffsetStaysForTheTick() {
        BlockPos pos = new BlockPos(2, -60, 2);
        OffsetWorld level = new OffsetWorld().put(2, -60, 2, Blocks.STONE.defaultBlockState(), 8, 0, 0);
        LevelChunk chunk = level.getChunkAt(pos);
        Offsets.setWater(chunk, pos, true);
        Offsets.set(chunk, pos, (short) 0);
        assertEquals(0, Offsets.get(level, pos));
        assertEquals(8, Offsets.getOrRecent(level, pos));
        // pos.east() never had an offset, so nothing is remembered for it.
        assertEquals(0, Offsets.getOrRecent(level, pos.east()));
        Offsets.set(chunk, pos, (short) 4);
        assertEquals(4, Offsets.getOrRecent(level, pos));
        Offsets.set(chunk, pos, (short) 0);
        level.nextTick();
        assertEquals(0, Offsets.getOrRecent(level, pos));
        Offsets.set(chunk, pos, (short) 4);
        Offsets.set(chunk, pos, (short) 0);
        assertEquals(0, Offsets.getOrRecent(new OffsetWorld(), pos));
        assertEquals(0, Offsets.getOrRecent(level, pos));
    }
}
