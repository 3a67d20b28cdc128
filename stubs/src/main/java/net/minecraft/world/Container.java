// Stand-in for Minecraft's Container (net.minecraft.world): numbered item slots, taken from and filled by hoppers.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack taken = new ItemStack(stack.getItem(), Math.min(count, stack.getCount()));
        stack.shrink(taken.getCount());
        setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
        return taken;
    }
}
