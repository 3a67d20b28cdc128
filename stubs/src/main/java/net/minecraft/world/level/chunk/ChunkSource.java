// Stand-in for Minecraft's ChunkSource (net.minecraft.world.level.chunk): a level's loaded chunks and light engine.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import java.util.Collection;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import org.jspecify.annotations.Nullable;

public abstract class ChunkSource implements LightChunkGetter {
    protected final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();

    public @Nullable LevelChunk getChunkNow(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }

    public boolean hasChunk(int x, int z) { return getChunkNow(x, z) != null; }

    // The chunk, loaded (or made) when create is set; null when it is not there and create is not set.
    public abstract @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create);

    public abstract LevelLightEngine getLightEngine();

    public Collection<LevelChunk> getLoadedChunks() { return chunks.values(); }

    // Adds (or replaces) a loaded chunk and lights it.
    public void addLoadedChunk(LevelChunk chunk) {
        chunks.put(chunk.getPos().toLong(), chunk);
        getLightEngine().propagateLightSources(chunk.getPos());
    }

    @Override
    public @Nullable LightChunk getChunkForLighting(int x, int z) { return getChunkNow(x, z); }
}
