// Stand-in for Minecraft's Blocks: the registered blocks (the flat world's, the mod's named ones, one of each kind it handles).
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {}

    /**
     * Properties here are bare defaults plus a few light levels, so the lantern, fire and nether
     * portal give no light, though in Minecraft they do.
     */
    public static final Block AIR = register("air", new Block(of().air()));
    public static final Block STONE = register("stone", new Block(of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(of()));
    public static final Block BEDROCK = register("bedrock", new Block(of()));
    /**
     * Tag names are bare paths read by Block.isIn; Minecraft's dirt tag also holds blocks such as
     * podzol and mycelium, which are not registered here.
     */
    public static final Block DIRT = register("dirt", new Block(of()), "dirt");
    public static final Block GRASS_BLOCK = register("grass_block", new SpreadingSnowyBlock(of()), "dirt");
    public static final Block SAND = register("sand", new FallingBlock(of()));
    public static final Block GRAVEL = register("gravel", new FallingBlock(of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(of().lightLevel(s -> 15)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, of()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(of()));
    /**
     * The log has no axis property here, unlike Minecraft's rotated pillar log.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(of().noOcclusion()));
    public static final Block PUMPKIN = register("pumpkin", new Block(of()));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(of()));
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(of()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(of()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(of()));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(of()));
    public static final Block RED_BED = register("red_bed", new AbstractBedBlock(of()));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(of()));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(of()));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new WallBlock(of()));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(of()));
    public static final Block CHEST = register("chest", new ChestBlock(of()));
    public static final Block CHAIN = register("chain", new ChainBlock(of()));
    public static final Block END_ROD = register("end_rod", new RodBlock(of().lightLevel(s -> 14)));
    public static final Block TORCH = register("torch", new BaseTorchBlock(of().lightLevel(s -> 14)));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(of()));
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", new CeilingHangingSignBlock(of()));
    public static final Block WHITE_BANNER = register("white_banner", new BannerBlock(of()));
    public static final Block BELL = register("bell", new BellBlock(of()));
    public static final Block SKELETON_SKULL = register("skeleton_skull", new SkullBlock(of()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedstoneWireBlock(of()));
    /**
     * The repeater uses the plain diode class; Minecraft's repeater has its own class with delay
     * and locked properties.
     */
    public static final Block REPEATER = register("repeater", new DiodeBlock(of()));
    public static final Block WHITE_CARPET = register("white_carpet", new CarpetBlock(of()));
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", new PressurePlateBlock(of()));
    public static final Block LIGHT_WEIGHTED_PRESSURE_PLATE =
            register("light_weighted_pressure_plate", new WeightedPressurePlateBlock(15, of()));
    public static final Block CAKE = register("cake", new CakeBlock(of()));
    public static final Block CANDLE = register("candle", new CandleBlock(of()));
    public static final Block CANDLE_CAKE = register("candle_cake", new CandleCakeBlock(of()));
    public static final Block LANTERN = register("lantern", new LanternBlock(of()));
    /**
     * The lever uses the plain face-attached class with no powered property, unlike Minecraft's
     * LeverBlock.
     */
    public static final Block LEVER = register("lever", new FaceAttachedHorizontalDirectionalBlock(of().noCollision()));
    public static final Block GRINDSTONE = register("grindstone", new GrindstoneBlock(of()));
    public static final Block SNOW = register("snow", new SnowLayerBlock(of()));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new AmethystClusterBlock(of().lightLevel(s -> 5)));
    public static final Block BUDDING_AMETHYST = register("budding_amethyst", new BuddingAmethystBlock(of()));
    public static final Block RAIL = register("rail", new BaseRailBlock(of()));
    public static final Block SEA_PICKLE = register("sea_pickle", new SeaPickleBlock(of()));
    public static final Block TUBE_CORAL = register("tube_coral", new BaseCoralPlantTypeBlock(of()));
    public static final Block LEAF_LITTER = register("leaf_litter", new LeafLitterBlock(of()));
    public static final Block SCAFFOLDING = register("scaffolding", new ScaffoldingBlock(of()), "climbable");
    public static final Block FARMLAND = register("farmland", new FarmlandBlock(of()));
    public static final Block DIRT_PATH = register("dirt_path", new PathBlock(of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(of()));
    public static final Block AZALEA = register("azalea", new AzaleaBlock(of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(PUMPKIN, of()));
    public static final Block WHEAT = register("wheat", new CropBlock(of()));
    public static final Block CACTUS = register("cactus", new CactusBlock(of()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(of()));
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", new BambooSaplingBlock(of()));
    public static final Block BAMBOO = register("bamboo", new BambooStalkBlock(of()));
    public static final Block TWISTING_VINES = register("twisting_vines", new GrowingPlantHeadBlock(of()), "climbable");
    public static final Block CHORUS_FLOWER = register("chorus_flower", new ChorusFlowerBlock(of()));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", new NetherFungusBlock(of()));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(of()));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(of()));
    public static final Block BIG_DRIPLEAF = register("big_dripleaf", new BigDripleafBlock(of()));
    public static final Block SEAGRASS = register("seagrass", new SeagrassBlock(of()));
    public static final Block VINE = register("vine", new VineBlock(of()), "climbable");
    public static final Block GLOW_LICHEN = register("glow_lichen", new MultifaceSpreadeableBlock(of().lightLevel(s -> 7)));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new PointedDripstoneBlock(of()));
    public static final Block RED_MUSHROOM = register("red_mushroom", new MushroomBlock(of()));
    public static final Block FIRE = register("fire", new BaseFireBlock(of()));
    public static final Block NETHER_PORTAL = register("nether_portal", new NetherPortalBlock(of()));
    public static final Block MOVING_PISTON = register("moving_piston", new MovingPistonBlock(of()));
    public static final Block PISTON = register("piston", new PistonBaseBlock(of()));
    /**
     * Only a facing is defined; Minecraft's piston head also has a type (normal or sticky) and a
     * short property.
     */
    public static final Block PISTON_HEAD = register("piston_head", new Block(of(), BlockStateProperties.FACING));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(of()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(of()));
    /**
     * With no facing property the thin shape always sits on the same side of the cell and nothing
     * collides with it; Minecraft's ladder turns with its facing and can be collided with.
     */
    public static final Block LADDER = register("ladder", new Block(of().shape(Block.box(0, 0, 13, 16, 16, 16)).noCollision()), "climbable");
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(of()));
    public static final Block HOPPER = register("hopper", new HopperBlock(of()));
    public static final Block OAK_SHELF = register("oak_shelf", new ShelfBlock(of()));

    static { // the one block in #air here
        AIR.tags = Set.of("air");
    }

    private static Block register(String id, Block block, String... tags) {
        block.tags = Set.of(tags);
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(id), block);
    }
}
