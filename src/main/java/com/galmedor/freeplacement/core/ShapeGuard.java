package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/**
 * Per-thread re-entrancy state for shape queries: remembers the level and position of the
 * shape query currently running.
 */
public final class ShapeGuard {
    private static final ThreadLocal<ShapeGuard> CURRENT = ThreadLocal.withInitial(ShapeGuard::new);
    private Object level;
    private long pos;
    /**
     * This flag tells an idle guard apart from a stored query whose level is null or whose packed
     * pos is 0.
     */
    private boolean active;

    private ShapeGuard() {}

    public static ShapeGuard get() {
        return CURRENT.get();
    }

    /**
     * Whether an incoming shape query is a re-entrant one (same level and position as the running
     * outer one). Null arguments also count as nested.
     */
    public boolean isNested(BlockGetter level, BlockPos pos) {
        // Levels are compared by identity and positions by packed long, so an equal but distinct
        // level object does not count as nested.
        return level == null || pos == null || (active && this.level == level && this.pos == pos.asLong());
    }

    /** Marks a shape query as running; returns the previous state to hand to {@link #exit}. */
    public Saved enter(BlockGetter level, BlockPos pos) {
        // The returned state must go back to exit in reverse order of enter, so that nested
        // queries restore the outer one.
        Saved saved = new Saved(this.level, this.pos, active);
        this.level = level;
        this.pos = pos.asLong();
        this.active = true;
        return saved;
    }

    public void exit(Saved saved) {
        this.level = saved.level;
        this.pos = saved.pos;
        this.active = saved.active;
    }

    public record Saved(Object level, long pos, boolean active) {}
}
