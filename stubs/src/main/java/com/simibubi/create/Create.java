// Stand-in for Create's mod classes (com.simibubi.create): its blocks, item handlers and client drawing.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityVisual;
import com.simibubi.create.content.logistics.depot.DepotBlock;
import com.simibubi.create.foundation.utility.worldWrappers.WrappedBlockAndTintGetter;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import java.util.*;
import java.util.function.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.impl.lookup.block.BlockApiCacheImpl;
import net.minecraft.core.*;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.*;

@Mod(Create.ID)
public class Create {
    public static final String ID = "create";
    /** How Create's blocks reach item handlers on the running loader: directly, or by a cache of one position. */
    public static Items items;
    public static BiFunction<ServerLevel, BlockPos, Function<Direction, Container>> caches = (level, pos) -> side -> items.find(level, pos, side);

    /**
     * Create's constructor sets up all its registries, networking and configs. This stub only
     * registers the depot as an item handler, adds two visualizers and adds a renderer that lists
     * drawn positions as text.
     */
    public Create(IEventBus modBus) {
        items = (level, pos, side) -> Capabilities.ItemHandler.BLOCK.getCapability(level, pos, null, null, side);
        modBus.addListener((RegisterCapabilitiesEvent event) -> event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, entity, side) -> (DepotBlock.Entity) entity, AllBlocks.DEPOT));
        VisualizerRegistry.setVisualizer(AllBlocks.KINETIC_ENTITY, KineticBlockEntityVisual::new);
        VisualizerRegistry.setVisualizer(AllBlocks.BEARING_ENTITY, (context, bearing, partialTick) -> bearing.visual(context, partialTick));
        LevelExtractor.modRenderers.add((level, dirty) -> {
            List<String> lines = new ArrayList<>();
            KineticBlockEntityVisual.LIVE.forEach(visual -> lines.add(visual.drawn()));
            // Contraption structures, from their render level through a wrapper.
            for (LevelChunk chunk : level.getChunkSource().getLoadedChunks()) {
                for (BlockEntity entity : chunk.getBlockEntities().values()) {
                    if (!(entity instanceof MechanicalBearingBlock.Entity bearing) || bearing.client() == null || !bearing.assembled()) continue;
                    WrappedBlockAndTintGetter structure = new WrappedBlockAndTintGetter(bearing.client().getRenderLevel());
                    bearing.contraption.getBlocks().forEach((local, info) -> {
                        AABB box = info.state().getShape(structure, local).bounds().move(bearing.getBlockPos().above()).move(local);
                        lines.add(String.format("contraption %s at %s drawn at %.4f %.4f %.4f", info.state(), local.toShortString(), box.minX, box.minY, box.minZ));
                    });
                }
            }
            return lines;
        });
    }

    public static class Fabric implements ModInitializer {
        @Override
        public void onInitialize() {
            ItemStorage.SIDED.registerForBlocks((level, pos, state, entity, side) -> (DepotBlock.Entity) entity, AllBlocks.DEPOT);
            items = (level, pos, side) -> ItemStorage.SIDED.find(level, pos, null, null, side);
            caches = (level, pos) -> {
                BlockApiCacheImpl<Container, Direction> cache = new BlockApiCacheImpl<>(ItemStorage.SIDED, level, pos);
                return side -> cache.find(null, side);
            };
        }
    }

    public interface Items {
        Container find(ServerLevel level, BlockPos pos, Direction side);
    }
}
