package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Flags what block is about to land at the position being worked with, so things that
 * react while it is placed can see what will be there.
 */
public final class Placing {

    /** One placement in progress: the position being worked with and the block going onto it. */
    public record Now(BlockPos pos, Block block) {}

    // The placement currently in progress on this thread.
    private static final ThreadLocal<Now> NOW = new ThreadLocal<>();

    private Placing() {}

    /** Starts a placement, returning the one that was in progress before. */
    public static @Nullable Now begin(BlockPos pos, Block block) {
        // The outer placement is returned so that nested placements can restore it.
        Now previous = NOW.get();
        // The position is copied so a mutable position changed later by the caller cannot move the
        // placement.
        NOW.set(new Now(pos.immutable(), block));
        return previous;
    }

    /** Ends a placement, restoring the one returned by the matching begin. */
    public static void end(@Nullable Now previous) {
        // Passing null from an outermost begin leaves no placement in progress.
        NOW.set(previous);
    }

    /** The block going onto the given position right now, or null outside that placement. */
    public static @Nullable Block at(BlockPos pos) {
        Now now = NOW.get();
        // Only the exact position of the placement matches, and neighbours get null.
        return now != null && now.pos().equals(pos) ? now.block() : null;
    }
}
