// Stand-in for Minecraft's ShelfBlock: a shelf on a wall with three slots side by side; using a slot puts or takes one item.
package net.minecraft.world.level.block;

import java.util.OptionalInt;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

public class ShelfBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ShelfBlock(Properties properties) {
        super(properties.shape(s -> rotate(s.getValue(FACING), 0, 0, 11, 16, 16, 16)).noOcclusion(), FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShelfBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        OptionalInt slot = getHitSlot(hit, state.getValue(FACING));
        if (slot.isEmpty() || !(level.getBlockEntity(pos) instanceof ShelfBlockEntity shelf)) return InteractionResult.PASS;
        player.setItemInHand(hand, shelf.swap(slot.getAsInt(), stack));
        return InteractionResult.SUCCESS;
    }

    /** The slot (0-2, left to right seen from the front) under the hit on the front face. */
    public OptionalInt getHitSlot(BlockHitResult hit, Direction facing) {
        if (hit.getDirection() != facing) return OptionalInt.empty();
        Vec3 local = hit.getLocation().subtract(hit.getBlockPos().getX(), hit.getBlockPos().getY(), hit.getBlockPos().getZ());
        Direction right = facing.getCounterClockWise();
        double along = right.getAxis() == Direction.Axis.X ? local.x : local.z;
        if (right.getAxisDirection() == Direction.AxisDirection.NEGATIVE) along = 1 - along;
        return along < 0 || along > 1 ? OptionalInt.empty() : OptionalInt.of(Math.min(2, (int) (along * 3)));
    }
}
