// Stand-in for Create's DepotBlockEntity (com.simibubi.create.content.logistics.depot): the held stack, and the depot's item handler.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.AllBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public class DepotBlockEntity extends BlockEntity implements Container {
    private ItemStack held = ItemStack.EMPTY;

    public DepotBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlocks.DEPOT_ENTITY, pos, state);
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return held;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        held = stack;
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        held.save(output.child("HeldItem"));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        held = input.child("HeldItem").map(ItemStack::read).orElse(ItemStack.EMPTY);
    }
}
