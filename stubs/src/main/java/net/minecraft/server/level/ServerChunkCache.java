// Stand-in for Minecraft's ServerChunkCache (net.minecraft.server.level): the server's loaded chunks.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import org.jspecify.annotations.Nullable;

/**
 * Chunks load synchronously on request, not via Minecraft's tickets and worker threads.
 */
public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);

    public ServerChunkCache(ServerLevel level, Path regionFolder) {
        this.level = level;
        this.chunkMap = new ChunkMap(level, this, regionFolder);
    }

    // A chunk not loaded yet is read from its file, or made flat, when create is set.
    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
        // The status argument is ignored; the chunk returned is always a LevelChunk.
        LevelChunk chunk = getChunkNow(x, z);
        if (chunk != null || !create) return chunk;
        chunk = chunkMap.loadOrGenerate(new ChunkPos(x, z));
        addLoadedChunk(chunk);
        return chunk;
    }

    @Override
    public LevelLightEngine getLightEngine() { return lightEngine; }

    @Override
    public ServerLevel getLevel() { return level; }

    public void tick(BooleanSupplier hasTimeLeft) {
        chunkMap.tick();
        lightEngine.runLightUpdates();
    }

    public void save() { for (LevelChunk chunk : getLoadedChunks()) chunkMap.save(chunk); }
}
