// Stand-in for Minecraft's ClientChunkCache (net.minecraft.client.multiplayer): the chunks the server sent, never made here.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jspecify.annotations.Nullable;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    /**
     * Status and create are ignored, whereas the real cache gives an empty chunk, not null, when
     * create is true.
     */
    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
        return getChunkNow(x, z);
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }

    @Override
    public ClientLevel getLevel() {
        return level;
    }
}
