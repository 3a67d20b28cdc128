// Stand-in for Minecraft's ItemInput (net.minecraft.commands.arguments.item): a parsed item to make stacks of.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) { this.item = item; }

    public Item getItem() { return item; }

    public ItemStack createItemStack(int count) throws CommandSyntaxException {
        return new ItemStack(item, count);
    }
}
