/*
 * Checks that OffsetMath packs an x, y, z offset in sixteenths into a short, one nibble per axis,
 * and reads it back and prints it.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OffsetMathTest {

    @Test
    void packsOneNibblePerAxisAndReadsThemBack() {
        short packed = OffsetMath.pack(8, 0, 4);
        // 1032 = 4*256 + 0*16 + 8, so x is in the low nibble, y in the next and z in bits 8 to 11.
        assertEquals(1032, packed);
        assertEquals(8, OffsetMath.x(packed));
        assertEquals(0, OffsetMath.y(packed));
        assertEquals(4, OffsetMath.z(packed));
    }

    @Test
    void describesSixteenths() {
        assertEquals("(8/16, 4/16, 15/16)", OffsetMath.describe(OffsetMath.pack(8, 4, 15)));
    }
}
