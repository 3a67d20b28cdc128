package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class OffsetMathTest {

    @Test
    void packsOneNibblePerAxisAndReadsThemBack() {
        short packed = OffsetMath.pack(8, 0, 4);
        assertEquals(1032, packed);
        assertEquals(8, OffsetMath.x(packed));
        assertEquals(0, OffsetMath.y(packed));
        assertEquals(4, OffsetMath.z(packed));
    }

    @Test
    void axesWrapIntoTheirFourBits() {
        short packed = OffsetMath.pack(16, -1, 15);
        assertEquals(0, OffsetMath.x(packed));
        assertEquals(15, OffsetMath.y(packed));
        assertEquals(15, OffsetMath.z(packed));
    }

    @Test
    void convertsSixteenthsToBlocksAndDescribesThem() {
        short packed = OffsetMath.pack(8, 4, 15);
        assertEquals(0.5, OffsetMath.dx(packed));
        assertEquals(0.25, OffsetMath.dy(packed));
        assertEquals(15 / 16.0, OffsetMath.dz(packed));
        Vec3 vec = OffsetMath.vec(packed);
        assertEquals(0.5, vec.x);
        assertEquals(0.25, vec.y);
        assertEquals(15 / 16.0, vec.z);
        assertEquals("(8/16, 4/16, 15/16)", OffsetMath.describe(packed));
    }
}
