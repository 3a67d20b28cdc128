// Stand-in for Create's AllBlocks (com.simibubi.create): its blocks and block entity types.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlock;
import com.simibubi.create.content.kinetics.base.*;
import com.simibubi.create.content.logistics.depot.DepotBlock;
import com.simibubi.create.content.logistics.funnel.FunnelBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

public final class AllBlocks {
    /**
     * Create declares these as Registrate block entries; this stub makes plain Block objects and
     * registers each one directly in the block registry when the class loads.
     */
    public static final Block DEPOT = register("depot", new DepotBlock(of()));
    /** Andesite funnels keep a cache; brass ones look up each time. */
    public static final Block ANDESITE_FUNNEL = register("andesite_funnel", new FunnelBlock(of(), true));
    public static final Block BRASS_FUNNEL = register("brass_funnel", new FunnelBlock(of(), false));
    public static final Block SHAFT = register("shaft", new KineticBlock(of(), 0));
    public static final Block CREATIVE_MOTOR = register("creative_motor", new KineticBlock(of(), 16));
    public static final Block MECHANICAL_BEARING = register("mechanical_bearing", new MechanicalBearingBlock(of()));
    /**
     * Create keeps its block entity types in AllBlockEntityTypes; this stub builds them here and
     * never registers them.
     */
    public static final BlockEntityType<KineticBlockEntity> KINETIC_ENTITY = new BlockEntityType<>(
            (pos, state) -> new KineticBlockEntity(AllBlocks.KINETIC_ENTITY, pos, state), SHAFT, CREATIVE_MOTOR);
    public static final BlockEntityType<MechanicalBearingBlock.Entity> BEARING_ENTITY =
            new BlockEntityType<>(MechanicalBearingBlock.Entity::new, MECHANICAL_BEARING);
    public static final BlockEntityType<DepotBlock.Entity> DEPOT_ENTITY = new BlockEntityType<>(DepotBlock.Entity::new, DEPOT);
    public static final BlockEntityType<FunnelBlock.Entity> FUNNEL_ENTITY =
            new BlockEntityType<>(FunnelBlock.Entity::new, ANDESITE_FUNNEL, BRASS_FUNNEL);

    private AllBlocks() {}

    static <T extends Block> T register(String id, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath(Create.ID, id), block);
    }
}
