// Stand-in for Minecraft's ItemArgument (net.minecraft.commands.arguments.item): parses an item id.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemArgument implements ArgumentType<ItemInput> {
    private static final DynamicCommandExceptionType UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.literal("Unknown item '" + id + "'"));

    /**
     * The build context is ignored, while Minecraft's ItemArgument keeps it for its registry
     * lookups.
     */
    public static ItemArgument item(CommandBuildContext context) { return new ItemArgument(); }

    public static ItemInput getItem(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads a bare id only, while Minecraft's parser also takes bracketed item components
        // after the id.
        Identifier id = IdentifierArgument.read(reader);
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) {
            reader.setCursor(start);
            throw UNKNOWN_ITEM.createWithContext(reader, id);
        }
        return new ItemInput(item);
    }
}
