package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * A bare level for the rules of core: chunks made on first write, each holding its offsets as the mod's chunk mixin
 * does, and the level's offset flag. It stands in for the game's mixins, which unit tests run without.
 */
class OffsetWorld extends Level implements OffsetLevel {
    private boolean hasOffsets;
    private final ChunkSource source = new ChunkSource() {
        private final LevelLightEngine light = new LevelLightEngine(this);

        @Override
        public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
            return create ? chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new Chunk(OffsetWorld.this, new ChunkPos(x, z)))
                    : getChunkNow(x, z);
        }

        @Override
        public LevelLightEngine getLightEngine() {
            return light;
        }

        @Override
        public BlockGetter getLevel() {
            return OffsetWorld.this;
        }
    };

    OffsetWorld() {
        super(false);
    }

    /** Puts the block at pos with the offset (x, y, z sixteenths). */
    OffsetWorld put(int x, int y, int z, BlockState state, int dx, int dy, int dz) {
        BlockPos pos = new BlockPos(x, y, z);
        setBlock(pos, state, 16);
        Offsets.set(getChunkAt(pos), pos, OffsetMath.pack(dx, dy, dz));
        return this;
    }

    void nextTick() {
        gameTime++;
    }

    @Override
    public ChunkSource getChunkSource() {
        return source;
    }

    @Override
    public boolean freeplacement$hasOffsets() {
        return hasOffsets;
    }

    @Override
    public void freeplacement$markHasOffsets() {
        hasOffsets = true;
    }

    private static final class Chunk extends LevelChunk implements OffsetHolder {
        private ChunkOffsets offsets;

        Chunk(Level level, ChunkPos pos) {
            super(level, pos);
        }

        @Override
        public ChunkOffsets freeplacement$getOffsets() {
            return offsets;
        }

        @Override
        public void freeplacement$setOffsets(ChunkOffsets offsets) {
            this.offsets = offsets;
        }
    }
}
