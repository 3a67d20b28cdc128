// Stand-in for Flywheel's mod class (dev.engine_room.flywheel.impl): visuals of the client's block entities each frame.
package dev.engine_room.flywheel.impl;

import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import dev.engine_room.flywheel.impl.visualization.VisualizationContextImpl;
import dev.engine_room.flywheel.impl.visualization.storage.BlockEntityStorage;
import java.util.*;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.fml.common.Mod;

@Mod("flywheel")
public class FlywheelNeoForge {
    private final BlockEntityStorage storage = new BlockEntityStorage(new VisualizationContextImpl(null, Vec3i.ZERO));
    private final Set<BlockEntity> visualized = new LinkedHashSet<>();

    public FlywheelNeoForge() {
        LevelExtractor.modRenderers.add((level, dirty) -> {
            visualized.removeIf(entity -> entity.isRemoved() && remove(entity));
            for (LevelChunk chunk : level.getChunkSource().getLoadedChunks()) {
                for (BlockEntity entity : chunk.getBlockEntities().values()) {
                    // Visuals are created with a fixed partial tick of 1 in this stub, unlike
                    // Flywheel, which passes the current frame's partial tick.
                    if (VisualizerRegistry.getVisualizer(entity) != null && visualized.add(entity)) storage.add(entity, 1);
                }
            }
            visualized.forEach(entity -> storage.visualOf(entity).update(1));
            return List.of("flywheel embeddings: " + VisualizationContextImpl.liveEmbeddings);
        });
        LevelExtractor.modReloads.add(() -> storage.recreateAll(1));
        LevelExtractor.modLeaves.add(storage::invalidate);
    }

    private boolean remove(BlockEntity entity) {
        storage.remove(entity);
        return true;
    }
}
