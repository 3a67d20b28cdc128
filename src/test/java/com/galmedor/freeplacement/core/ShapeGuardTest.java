/*
 * Checks ShapeGuard, which records the level and position of the shape query now running, so that
 * a call for that same cell can be seen as nested. enter returns the state it replaces, and exit
 * puts that state back, so enters and exits must pair in nesting order.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import org.junit.jupiter.api.Test;

class ShapeGuardTest {
    @Test // Only a query for the same level object and position nests, and each exit restores the query around it.
    void nestsOnlyTheRunningQuery() {
        ShapeGuard guard = ShapeGuard.get();
        BlockGetter level = EmptyBlockGetter.INSTANCE;
        BlockGetter other = new OffsetWorld();
        BlockPos pos = new BlockPos(1, 2, 3);
        // With nothing entered, a real query is not nested.
        assertFalse(guard.isNested(level, BlockPos.ZERO));
        // A null level or a null position counts as nested even before any enter.
        assertTrue(guard.isNested(null, pos) && guard.isNested(level, null));
        ShapeGuard.Saved outer = guard.enter(level, pos);
        // An equal but separate BlockPos still matches, so positions compare by value.
        assertTrue(guard.isNested(level, new BlockPos(1, 2, 3)));
        assertFalse(guard.isNested(level, pos.above()) || guard.isNested(other, pos));
        ShapeGuard.Saved inner = guard.enter(level, pos.above());
        // The inner enter replaces the outer query, so the outer cell no longer nests until
        // exit(inner) restores it.
        assertFalse(guard.isNested(level, pos));
        guard.exit(inner);
        assertTrue(guard.isNested(level, pos));
        guard.exit(outer);
        assertFalse(guard.isNested(level, pos));
    }
}
