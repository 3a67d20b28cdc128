/*
 * Checks PlacementMode.byId: 0 gives HALF and 1 gives QUARTER, while -1 and 3 fall back to GRID.
 */
package com.galmedor.freeplacement.placement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlacementModeTest {

    @Test
    void byIdFallsBackToGridOutOfRange() {
        assertEquals(PlacementMode.HALF, PlacementMode.byId(0));
        assertEquals(PlacementMode.QUARTER, PlacementMode.byId(1));
        assertEquals(PlacementMode.GRID, PlacementMode.byId(-1));
        assertEquals(PlacementMode.GRID, PlacementMode.byId(3));
    }
}
