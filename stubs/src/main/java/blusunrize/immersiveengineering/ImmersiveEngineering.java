// Stand-in for Immersive Engineering's mod class (blusunrize.immersiveengineering): its connector, coil and wires.
package blusunrize.immersiveengineering;

import blusunrize.immersiveengineering.api.wires.*;
import blusunrize.immersiveengineering.api.wires.utils.WireUtils;
import blusunrize.immersiveengineering.common.blocks.ConnectorBlock;
import blusunrize.immersiveengineering.common.items.WireCoilItem;
import java.util.*;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.Mod;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

@Mod(ImmersiveEngineering.MODID)
public class ImmersiveEngineering {
    public static final String MODID = "immersiveengineering";
    public static final WireType COPPER = new WireType("copper", 1.05);
    public static final ConnectorBlock CONNECTOR_LV = Registry.register(BuiltInRegistries.BLOCK, id("connector_lv"), new ConnectorBlock(of()));
    public static final BlockEntityType<ConnectorBlock.Entity> CONNECTOR_ENTITY = new BlockEntityType<>(ConnectorBlock.Entity::new, CONNECTOR_LV);

    /** Clients draw each wire as the catenary between its ends. */
    public ImmersiveEngineering() {
        Registry.register(BuiltInRegistries.ITEM, id("wirecoil_copper"), new WireCoilItem(new Item.Properties(), COPPER));
        LevelExtractor.modRenderers.add((level, dirty) -> {
            List<String> lines = new ArrayList<>();
            for (LevelChunk chunk : level.getChunkSource().getLoadedChunks()) {
                for (BlockEntity entity : chunk.getBlockEntities().values()) {
                    if (!(entity instanceof ConnectorBlock.Entity connector)) continue;
                    for (Connection wire : connector.wires) {
                        Vec3[] points = WireUtils.getCatenary(level, wire, 8);
                        lines.add(String.format("wire %s from %.4f %.4f %.4f to %.4f %.4f %.4f", wire.type().getUniqueName(),
                                points[0].x, points[0].y, points[0].z, points[8].x, points[8].y, points[8].z));
                    }
                }
            }
            return lines;
        });
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
