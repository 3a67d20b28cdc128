// Stand-in for Minecraft's Util (net.minecraft.util): the millisecond clock, here moved on 50 ms by each game tick.
package net.minecraft.util;

public final class Util {
    private static long millis;

    private Util() {}

    public static long getMillis() { return millis; }

    /** The host's game tick: 50 ms pass. */
    public static void tickClock() { millis += 50; }
}
