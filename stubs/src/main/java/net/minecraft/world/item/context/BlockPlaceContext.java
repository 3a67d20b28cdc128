// Stand-in for Minecraft's BlockPlaceContext: a use that places a block, in the clicked cell if replaceable, else beside it.
package net.minecraft.world.item.context;

import java.util.Arrays;
import java.util.Comparator;
import net.minecraft.core.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import org.jspecify.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        relativePos = hit.getBlockPos().relative(hit.getDirection());
        replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }

    public boolean replacingClickedOnBlock() {
        return replaceClicked;
    }

    public Direction getNearestLookingDirection() {
        return getNearestLookingDirections()[0];
    }

    public Direction getNearestLookingVerticalDirection() {
        Player player = getPlayer();
        return player != null && player.getXRot() < 0 ? Direction.UP : Direction.DOWN;
    }

    /** The six directions, nearest to where the player looks first. */
    public Direction[] getNearestLookingDirections() {
        Player player = getPlayer();
        Vec3 view = player == null ? Vec3.atLowerCornerOf(getClickedFace().getOpposite().getUnitVec3i()) : player.getViewVector(1);
        Direction[] all = Direction.values();
        // This stub sorts by view alone, while Minecraft, when the clicked block is not replaced,
        // puts the direction opposite the clicked face first.
        Arrays.sort(all, Comparator.comparingDouble(d -> -view.dot(Vec3.atLowerCornerOf(d.getUnitVec3i()))));
        return all;
    }
}
