// Stand-in for Create's VirtualRenderWorld (com.simibubi.create.foundation.virtualWorld): a client-side level of its own chunks, drawn but never ticked.
package com.simibubi.create.foundation.virtualWorld;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jspecify.annotations.Nullable;

public class VirtualRenderWorld extends Level {
    private final ChunkSource chunkSource = new ChunkSource() {
        private final LevelLightEngine light = new LevelLightEngine(this);

        @Override
        public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
            LevelChunk chunk = getChunkNow(x, z);
            if (chunk == null && create) addLoadedChunk(chunk = new LevelChunk(VirtualRenderWorld.this, new ChunkPos(x, z)));
            return chunk;
        }

        @Override
        public LevelLightEngine getLightEngine() {
            return light;
        }

        @Override
        public Level getLevel() {
            return VirtualRenderWorld.this;
        }
    };

    public VirtualRenderWorld() {
        super(true);
    }

    @Override
    public ChunkSource getChunkSource() {
        return chunkSource;
    }
}
