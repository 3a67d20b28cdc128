// Stand-in for Minecraft's BlockState: one combination of a block's property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.*;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState asState() {
        return this;
    }

    /** Writes the block id as "Name" and each property value under "Properties". */
    public void save(ValueOutput output) {
        output.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(getBlock())));
        ValueOutput properties = output.child("Properties");
        getValues().forEach((property, value) -> properties.putString(property.getName(), name(property, value)));
    }

    public static BlockState read(ValueInput input) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(input.getStringOr("Name", "minecraft:air")));
        BlockState state = (block == null ? Blocks.AIR : block).defaultBlockState();
        Optional<ValueInput> properties = input.child("Properties");
        for (Property<?> property : state.getBlock().getStateDefinition().getProperties()) {
            String value = properties.map(p -> p.getStringOr(property.getName(), "")).orElse("");
            state = withNamed(state, property, value);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withNamed(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
