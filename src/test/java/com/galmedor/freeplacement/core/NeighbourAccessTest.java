/*
 * Exercises NeighbourAccess.blocked for a container at BOX asked from its east face, where put
 * gives each block an east offset in sixteenths. A pipe beside the container is refused only when
 * its offset differs from the container's. A hopper, a null context and a context that is not a
 * Direction pass. Placing.begin and Placing.end let a block that is still being placed count in
 * place of air at a loaded cell.
 */
package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;

/** Who may see a container out of line with it, asked from the container's east face. */
class NeighbourAccessTest {
    /**
     * Registered under its own "pipes" namespace, so unlike Blocks.HOPPER it is not a base-game
     * block.
     */
    private static final Block PIPE = Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("pipes", "pipe"),
            new Block(BlockBehaviour.Properties.of()));
    /**
     * EDGE sits at x 15, the last column of chunk 0, so EDGE.east() falls in chunk 1, which no put
     * here ever creates.
     */
    private static final BlockPos BOX = new BlockPos(4, 1, 4), EAST = BOX.east(), EDGE = new BlockPos(15, 1, 4);
    private final OffsetWorld level = new OffsetWorld();

    private boolean blocked(BlockPos pos, Object context) {
        return NeighbourAccess.blocked(level, pos, context);
    }

    private void put(BlockPos pos, Block block, int dx) {
        level.put(pos.getX(), pos.getY(), pos.getZ(), block.defaultBlockState(), dx, 0, 0);
    }

    @Test
    void outsideAskerIsRefusedOnlyOutOfLine() {
        put(EAST, PIPE, 8);
        assertTrue(blocked(BOX, Direction.EAST));
        // BOX now has the same 8/16 offset as the pipe, so the two line up and access is allowed.
        put(BOX, Blocks.AIR, 8);
        assertFalse(blocked(BOX, Direction.EAST));
    }

    @Test
    void baseGameAskersAndOtherContextsPass() {
        put(BOX, Blocks.AIR, 8);
        put(EAST, Blocks.HOPPER, 0);
        // BOX at 8 and EAST at 0 are out of line, yet the hopper still passes; the pipe below,
        // with the same offsets, is refused.
        assertFalse(blocked(BOX, Direction.EAST));
        put(EAST, PIPE, 0);
        assertTrue(blocked(BOX, Direction.EAST));
        assertFalse(blocked(BOX, null));
        assertFalse(blocked(BOX, "east"));
    }

    @Test
    void blockBeingPlacedStandsInForAirOfALoadedCell() {
        put(BOX, Blocks.AIR, 8);
        put(EDGE, Blocks.AIR, 8);
        assertFalse(blocked(BOX, Direction.EAST));
        // previous is handed back to Placing.end once the checks are done.
        Placing.Now previous = Placing.begin(EAST, PIPE);
        assertTrue(blocked(BOX, Direction.EAST));
        Placing.begin(EDGE.east(), PIPE);
        assertFalse(blocked(EDGE, Direction.EAST), "an unloaded cell is never read");
        Placing.end(previous);
    }
}
