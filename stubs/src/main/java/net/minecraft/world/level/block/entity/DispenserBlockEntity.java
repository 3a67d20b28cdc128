// Stand-in for Minecraft's DispenserBlockEntity: the nine slots of a dispenser.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class DispenserBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[9];

    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.DISPENSER, pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    /** A slot holding something (the first one here), or -1 when all are empty. */
    public int getRandomSlot() {
        for (int i = 0; i < items.length; i++) if (!items[i].isEmpty()) return i;
        return -1;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Each slot is written as its own child, slot0 to slot8, even when empty; the game instead
        // writes one Items list holding only the non-empty stacks with their slot numbers.
        for (int i = 0; i < items.length; i++) items[i].save(output.child("slot" + i));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        for (int i = 0; i < items.length; i++) items[i] = input.child("slot" + i).map(ItemStack::read).orElse(ItemStack.EMPTY);
    }
}
