package com.galmedor.freeplacement.placement;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A placement context built from coordinates rather than a real click. Without a player, the
 * looking directions are derived from the clicked face: the block "looks" into the face.
 * With a player, vanilla behaviour is kept.
 */
public class CommandPlaceContext extends BlockPlaceContext {

    public CommandPlaceContext(Level level, @Nullable Player player, ItemStack item, BlockHitResult hit) {
        // Always the main hand, since there is no real hand behind this context.
        super(level, player, InteractionHand.MAIN_HAND, item, hit);
    }

    @Override
    public Direction getNearestLookingDirection() {
        // With no player, the block looks into the clicked face. For example, a click on the NORTH
        // face gives SOUTH.
        return getPlayer() != null
                ? super.getNearestLookingDirection()
                : getClickedFace().getOpposite();
    }

    @Override
    public Direction getNearestLookingVerticalDirection() {
        if (getPlayer() != null) return super.getNearestLookingVerticalDirection();
        // Only a click on the DOWN face gives UP. Every other face, including the four horizontal
        // ones, gives DOWN.
        return getClickedFace() == Direction.DOWN ? Direction.UP : Direction.DOWN;
    }

    @Override
    public Direction[] getNearestLookingDirections() {
        if (getPlayer() != null) return super.getNearestLookingDirections();
        // The looking direction comes first, then the other five in Direction.values() order. The
        // array always holds all six directions, each exactly once.
        Direction looking = getClickedFace().getOpposite();
        return Stream.concat(
                Stream.of(looking),
                Arrays.stream(Direction.values()).filter(d -> d != looking)
        ).toArray(Direction[]::new);
    }
}
