// Stand-in for Minecraft's BlockStateArgument (net.minecraft.commands.arguments.blocks): parses id[property=value,...].
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateArgument implements ArgumentType<BlockInput> {
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> Component.literal("Unknown block type '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_PROPERTY = new DynamicCommandExceptionType(name -> Component.literal("Unknown block property '" + name + "'"));
    private static final DynamicCommandExceptionType INVALID_VALUE = new DynamicCommandExceptionType(value -> Component.literal("Invalid block property value '" + value + "'"));

    /**
     * The context is ignored; Minecraft's argument looks blocks up through it.
     */
    public static BlockStateArgument block(CommandBuildContext context) { return new BlockStateArgument(); }

    public static BlockInput getBlock(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Identifier id = IdentifierArgument.read(reader);
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) {
            reader.setCursor(start);
            throw UNKNOWN_BLOCK.createWithContext(reader, id);
        }
        BlockState state = block.defaultBlockState();
        Set<Property<?>> defined = new HashSet<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                String name = reader.readUnquotedString();
                Property<?> property = block.getStateDefinition().getProperty(name);
                if (property == null) throw UNKNOWN_PROPERTY.createWithContext(reader, name);
                reader.skipWhitespace();
                reader.expect('=');
                reader.skipWhitespace();
                String value = reader.readUnquotedString();
                BlockState next = withValue(state, property, value);
                if (next == null) throw INVALID_VALUE.createWithContext(reader, value);
                state = next;
                // A property given twice takes its last value here, where Minecraft's parser
                // rejects the repeat.
                defined.add(property);
                reader.skipWhitespace();
                // A missing comma between pairs is accepted here; Minecraft requires ',' or ']'
                // after each value.
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                    reader.skipWhitespace();
                }
            }
            reader.expect(']');
        }
        // Block entity data in braces after ']' is not read here, unlike Minecraft, which parses
        // it into the block input.
        return new BlockInput(state, defined);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(null);
    }
}
