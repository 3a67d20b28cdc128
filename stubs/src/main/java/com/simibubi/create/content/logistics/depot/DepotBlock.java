// Stand-in for Create's DepotBlock (com.simibubi.create.content.logistics.depot): a low block holding one stack put on it by hand.
package com.simibubi.create.content.logistics.depot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class DepotBlock extends Block implements EntityBlock {
    public DepotBlock(Properties properties) {
        super(properties.shape(box(1, 0, 1, 15, 13, 15)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DepotBlockEntity(pos, state);
    }

    /** The used stack goes onto the depot when the depot is empty or holds the same item. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof DepotBlockEntity depot)) return InteractionResult.PASS;
        ItemStack held = depot.getItem(0);
        if (!held.isEmpty() && held.getItem() != stack.getItem()) return InteractionResult.FAIL;
        depot.setItem(0, new ItemStack(stack.getItem(), held.getCount() + stack.getCount()));
        stack.setCount(0);
        return InteractionResult.SUCCESS;
    }
}
