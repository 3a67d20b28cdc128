/*
 * Checks OffsetFaceLight.of, which turns a block's packed offset and a face into the neighbouring
 * cells that the shifted face overlaps. It reads light from each of those cells through the lookup
 * it is given. The first test records which cells are asked for, and the second shows how their
 * light values are combined.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.util.LightCoordsUtil;
import org.junit.jupiter.api.Test;

/** The cells a face of the block at 0, 0, 0 reads, and the light it takes from them. */
class OffsetFaceLightTest {
    private static Set<BlockPos> read(int x, int y, int z, Direction face) {
        Set<BlockPos> cells = new HashSet<>();
        // The lookup stores an immutable copy of each cell it is asked for, so a reused mutable
        // position cannot alter the set, and it answers 0 either way. The ternary only lets add
        // run inside an int-valued lambda.
        OffsetFaceLight.of(BlockPos.ZERO, OffsetMath.pack(x, y, z), face, pos -> cells.add(pos.immutable()) ? 0 : 0);
        return cells;
    }

    @Test
    void facesReadTheCellsTheShiftedFaceTouches() {
        // An 8/16 shift on x makes the top face straddle two columns, so it reads the cells above
        // x 0 and x 1.
        assertEquals(Set.of(new BlockPos(0, 1, 0), new BlockPos(1, 1, 0)), read(8, 0, 0, Direction.UP));
        assertEquals(Set.of(new BlockPos(0, 1, 0)), read(0, 8, 0, Direction.UP));
        assertEquals(Set.of(new BlockPos(1, 0, 0)), read(8, 0, 0, Direction.EAST));
        // Shifted half a block east, the west face still lies inside the block's own cell, so it
        // reads 0, 0, 0.
        assertEquals(Set.of(BlockPos.ZERO), read(8, 0, 0, Direction.WEST));
        assertEquals(Set.of(new BlockPos(-1, 0, 0), new BlockPos(-1, 0, 1)), read(0, 0, 8, Direction.WEST));
        // The x shift of 8 spans cells 0 and 1, while a z shift of 4 keeps the north face inside
        // row z 0.
        assertEquals(Set.of(BlockPos.ZERO, new BlockPos(1, 0, 0)), read(8, 0, 4, Direction.NORTH));
    }

    @Test
    void eachChannelTakesItsBrightestCell() {
        Map<BlockPos, Integer> light = Map.of(new BlockPos(0, 1, 0), LightCoordsUtil.pack(3, 15), new BlockPos(1, 1, 0), LightCoordsUtil.pack(9, 2));
        // The first channel takes 9 from the 3 and 9 and the second takes 15 from the 15 and 2, so
        // each channel takes its own maximum.
        assertEquals(LightCoordsUtil.pack(9, 15), OffsetFaceLight.of(BlockPos.ZERO, OffsetMath.pack(8, 0, 0), Direction.UP, light::get));
    }
}
