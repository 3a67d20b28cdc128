// Stand-in for Minecraft's LightCoordsUtil (net.minecraft.util): block and sky light packed into one int.
package net.minecraft.util;

public final class LightCoordsUtil {
    private LightCoordsUtil() {}

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
    public static int block(int packed) { return packed >> 4 & 15; }
    public static int sky(int packed) { return packed >> 20 & 15; }

    public static int max(int a, int b) { return pack(Math.max(block(a), block(b)), Math.max(sky(a), sky(b))); }
}
