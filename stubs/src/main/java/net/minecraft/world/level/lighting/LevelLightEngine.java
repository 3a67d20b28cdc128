// Stand-in for Minecraft's LevelLightEngine (net.minecraft.world.level.lighting): a level's block and sky light engines.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.LightChunkGetter;

public class LevelLightEngine {
    private final LightEngine blockEngine;
    private final LightEngine skyEngine;

    /**
     * This stub always builds both engines; Minecraft's constructor takes flags and leaves out an
     * engine the level lacks.
     */
    public LevelLightEngine(LightChunkGetter chunkSource) {
        this.blockEngine = new BlockLightEngine(chunkSource);
        this.skyEngine = new SkyLightEngine(chunkSource);
    }

    public void checkBlock(BlockPos pos) {
        blockEngine.checkBlock(pos);
        skyEngine.checkBlock(pos);
    }

    public void propagateLightSources(ChunkPos pos) {
        blockEngine.propagateLightSources(pos);
        skyEngine.propagateLightSources(pos);
    }

    public int runLightUpdates() { return blockEngine.runLightUpdates() + skyEngine.runLightUpdates(); }

    public LightEngine getLayerListener(LightLayer layer) {
        return layer == LightLayer.BLOCK ? blockEngine : skyEngine;
    }
}
