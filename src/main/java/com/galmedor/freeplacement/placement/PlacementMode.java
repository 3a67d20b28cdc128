package com.galmedor.freeplacement.placement;

import java.util.Locale;

/**
 * The ordinal is the network id in PlacementModePayload, so reordering the constants changes the
 * meaning of ids on the wire.
 */
public enum PlacementMode {
    /** Half a block per step. */
    HALF(0.5),
    /** Quarter block per step. */
    QUARTER(0.25),
    /** Plain grid — vanilla placement. */
    GRID(1.0);

    public static final PlacementMode DEFAULT = GRID;

    /** Step size of this mode, in blocks. */
    public final double step;

    PlacementMode(double step) {
        this.step = step;
    }

    public boolean isFree() {
        return this != GRID;
    }

    public PlacementMode next() {
        PlacementMode[] values = values();
        // Cycles in declaration order: HALF → QUARTER → GRID → HALF.
        return values[(ordinal() + 1) % values.length];
    }

    public String translationKey() {
        return "freeplacement.mode." + name().toLowerCase(Locale.ROOT);
    }

    public static PlacementMode byId(int id) {
        PlacementMode[] values = values();
        // Negative or too-large ids fall back to GRID instead of throwing.
        return id < 0 || id >= values.length ? DEFAULT : values[id];
    }
}
