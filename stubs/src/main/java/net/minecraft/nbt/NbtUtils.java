// Stand-in for Minecraft's NbtUtils (net.minecraft.nbt): block states to and from {Name, Properties} tags.
package net.minecraft.nbt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        CompoundTag properties = new CompoundTag();
        for (Property<?> property : state.getValues().keySet()) {
            properties.putString(property.getName(), valueName(state, property));
        }
        if (!properties.isEmpty()) tag.put("Properties", properties);
        return tag;
    }

    // Unknown blocks read as air; unknown properties or values are left at the block's default.
    public static BlockState readBlockState(CompoundTag tag) {
        // Blocks come from the global registry, while Minecraft's readBlockState takes a holder
        // lookup as an argument.
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(tag.getStringOr("Name", "")));
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompoundOrEmpty("Properties");
        for (String key : properties.keySet()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            if (property != null) state = withValue(state, property, properties.getStringOr(key, ""));
        }
        return state;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }
}
