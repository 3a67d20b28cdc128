// Stand-in for Create's DepotBlock (com.simibubi.create.content.logistics.depot): holds one stack put on it by hand.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.AllBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.BlockHitResult;

public class DepotBlock extends Block implements EntityBlock {
    public DepotBlock(Properties properties) {
        super(properties.shape(box(1, 0, 1, 15, 13, 15)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // An empty hand passes here and leaves the stack on the depot, unlike Create's depot,
        // which gives its held stack to an empty-handed player.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof Entity depot)) return InteractionResult.PASS;
        if (!depot.held.isEmpty() && depot.held.getItem() != stack.getItem()) return InteractionResult.FAIL;
        depot.setItem(0, new ItemStack(stack.getItem(), depot.held.getCount() + stack.getCount()));
        stack.setCount(0);
        return InteractionResult.SUCCESS;
    }

    public static class Entity extends BlockEntity implements Container {
        private ItemStack held = ItemStack.EMPTY;

        public Entity(BlockPos pos, BlockState state) {
            super(AllBlocks.DEPOT_ENTITY, pos, state);
        }

        public int getContainerSize() {
            return 1;
        }

        public ItemStack getItem(int slot) {
            return held;
        }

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
}
