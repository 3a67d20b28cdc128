package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import org.junit.jupiter.api.Test;

/** Who may see a container out of line with it, asked from the container's east face. */
class NeighbourAccessTest {
    private static final Block PIPE = Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("pipes", "pipe"),
            new Block(BlockBehaviour.Properties.of()));
    private static final BlockPos BOX = new BlockPos(4, 1, 4), EAST = BOX.east(), EDGE = new BlockPos(15, 1, 4);
    private final TestLevel level = new TestLevel();

    private boolean blocked(BlockPos pos, Object context) {
        return NeighbourAccess.blocked(level, pos, context);
    }

    @Test
    void outsideAskerIsRefusedOnlyOutOfLine() {
        level.chunk.setBlockState(EAST, PIPE.defaultBlockState(), 0);
        level.offset(EAST, 8);
        assertTrue(blocked(BOX, Direction.EAST));
        level.offset(BOX, 8);
        assertFalse(blocked(BOX, Direction.EAST));
    }

    @Test
    void baseGameAskersAndOtherContextsPass() {
        level.offset(BOX, 8);
        level.chunk.setBlockState(EAST, Blocks.HOPPER.defaultBlockState(), 0);
        assertFalse(blocked(BOX, Direction.EAST));
        level.chunk.setBlockState(EAST, PIPE.defaultBlockState(), 0);
        assertTrue(blocked(BOX, Direction.EAST));
        assertFalse(blocked(BOX, null));
        assertFalse(blocked(BOX, "east"));
    }

    @Test
    void blockBeingPlacedStandsInForAirOfALoadedCell() {
        level.offset(BOX, 8);
        level.offset(EDGE, 8);
        assertFalse(blocked(BOX, Direction.EAST));
        Placing.Now previous = Placing.begin(EAST, PIPE);
        assertTrue(blocked(BOX, Direction.EAST));
        Placing.begin(EDGE.east(), PIPE);
        assertFalse(blocked(EDGE, Direction.EAST), "an unloaded cell is never read");
        Placing.end(previous);
    }

    /** One loaded chunk at 0, 0; the level and chunk keep offsets as the mixins make the game's do. */
    private static final class TestLevel extends Level implements OffsetLevel {
        final Chunk chunk = new Chunk(this);
        private boolean offsets;
        private final ChunkSource source = new ChunkSource() {
            private final LevelLightEngine light = new LevelLightEngine(this);
            public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) { return getChunkNow(x, z); }
            public LevelLightEngine getLightEngine() { return light; }
            public Level getLevel() { return TestLevel.this; }
        };

        TestLevel() { super(false); source.addLoadedChunk(chunk); }
        public ChunkSource getChunkSource() { return source; }
        public boolean freeplacement$hasOffsets() { return offsets; }
        public void freeplacement$markHasOffsets() { offsets = true; }

        void offset(BlockPos pos, int offset) {
            Offsets.setAll(chunk, ChunkOffsets.with(chunk.offsets, ChunkOffsets.key(pos.getX(), pos.getY(), pos.getZ()), (short) offset), this);
        }
    }

    private static final class Chunk extends LevelChunk implements OffsetHolder {
        ChunkOffsets offsets;
        Chunk(Level level) { super(level, new ChunkPos(0, 0)); }
        public ChunkOffsets freeplacement$getOffsets() { return offsets; }
        public void freeplacement$setOffsets(ChunkOffsets offsets) { this.offsets = offsets; }
    }
}
