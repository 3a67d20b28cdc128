/*
 * Tests the scopes that give blocks grown during growth an offset, tracked separately for each
 * level. A scope either takes an explicit offset or gets it from the growing block: a self-grower
 * carries its own offset, while bone meal and spreading read the ground below each target cell.
 * Each begin is matched by an end on the token it returned, even when no scope opened.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class GrowthTest {
    private static final BlockPos POS = new BlockPos(3, -60, 3);

    @Test // Scopes nest and unwind, belong to one level, and a zero offset opens none.
    void scopesNestPerLevel() {
        OffsetWorld level = new OffsetWorld();
        OffsetWorld other = new OffsetWorld();
        // A zero offset opens no scope, yet its token must still be accepted by end.
        Object none = Growth.beginWith(level, (short) 0);
        assertFalse(Growth.active(level));
        Object outer = Growth.beginWith(level, (short) 5);
        assertTrue(Growth.active(level));
        assertFalse(Growth.active(other));
        assertEquals(0, Growth.offsetFor(other, POS));
        Object inner = Growth.beginWith(level, (short) 7);
        assertEquals(7, Growth.offsetFor(level, POS));
        // Ending the inner scope restores the outer offset, 5, so the scopes behave as a stack.
        Growth.end(inner);
        assertEquals(5, Growth.offsetFor(level, POS));
        Growth.end(outer);
        Growth.end(none);
        assertFalse(Growth.active(level));
    }

    @Test // A self-grower carries its own offset; bone meal and spreading mushrooms read the ground under each cell.
    void growthModesReadTheirOffsets() {
        OffsetWorld level = new OffsetWorld().put(3, -60, 3, Blocks.OAK_SAPLING.defaultBlockState(), 8, 0, 0)
                .put(4, -61, 3, Blocks.GRASS_BLOCK.defaultBlockState(), 0, 0, 4);
        Object scope = Growth.begin(level, POS, Blocks.OAK_SAPLING, false);
        // The sapling's own offset (8, 0, 0) reaches a cell three blocks above it, where its trunk
        // would grow.
        assertEquals(8, Growth.offsetFor(level, POS.above(3)));
        Growth.end(scope);
        for (boolean bonemeal : new boolean[] {true, false}) {
            scope = Growth.begin(level, POS, bonemeal ? Blocks.GRASS_BLOCK : Blocks.RED_MUSHROOM, bonemeal);
            // East of POS is (4, -60, 3); the grass beneath it at (4, -61, 3) has offset (0, 0,
            // 4), so that packed value is returned.
            assertEquals(OffsetMath.pack(0, 0, 4), Growth.offsetFor(level, POS.east()));
            // The ground under the west cell has no offset, so the result is 0.
            assertEquals(0, Growth.offsetFor(level, POS.west()));
            Growth.end(scope);
        }
        // A mushroom counts as growing from itself with bone meal, and as spreading without it.
        assertTrue(Growth.growsFromItself(Blocks.RED_MUSHROOM, true));
        assertFalse(Growth.growsFromItself(Blocks.RED_MUSHROOM, false));
        scope = Growth.begin(level, POS, Blocks.STONE, false);
        assertFalse(Growth.active(level));
        Growth.end(scope);
        OffsetWorld bare = new OffsetWorld();
        scope = Growth.begin(bare, POS, Blocks.OAK_SAPLING, false);
        assertFalse(Growth.active(bare));
        Growth.end(scope);
    }
}
