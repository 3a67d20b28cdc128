// Stand-in for Minecraft's Items: a block item for every registered block with an item, plus the tools the mod handles.
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.*;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new Item(new Item.Properties()));

    static {
        // This stub gives a block item to every other registered block, while Minecraft leaves
        // many more itemless, such as wall torches and potted plants.
        Set<Block> without = Set.of(Blocks.AIR, Blocks.WATER, Blocks.FIRE, Blocks.NETHER_PORTAL, Blocks.MOVING_PISTON, Blocks.CANDLE_CAKE);
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!without.contains(block)) {
                Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
            }
        }
    }

    public static final Item WOODEN_HOE = register("wooden_hoe", new HoeItem(new Item.Properties().stacksTo(1)));
    public static final Item ARMOR_STAND = register("armor_stand", new ArmorStandItem(new Item.Properties().stacksTo(16)));
    public static final Item END_CRYSTAL = register("end_crystal", new EndCrystalItem(new Item.Properties()));
    public static final Item CUSHION = register("cushion", new CushionItem(new Item.Properties()));
    public static final Item MINECART = register("minecart", new MinecartItem(new Item.Properties().stacksTo(1)));
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), item);
    }
}
