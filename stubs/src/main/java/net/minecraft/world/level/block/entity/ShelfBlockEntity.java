// Stand-in for Minecraft's ShelfBlockEntity: the three items on a shelf.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public class ShelfBlockEntity extends BlockEntity {
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    public ShelfBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SHELF, pos, state);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Puts the given stack in the slot and hands back what was there. */
    public ItemStack swap(int slot, ItemStack stack) {
        ItemStack old = items[slot];
        items[slot] = stack;
        setChanged();
        return old;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        for (int i = 0; i < items.length; i++) items[i].save(output.child("slot" + i));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        for (int i = 0; i < items.length; i++) items[i] = input.child("slot" + i).map(ItemStack::read).orElse(ItemStack.EMPTY);
    }
}
