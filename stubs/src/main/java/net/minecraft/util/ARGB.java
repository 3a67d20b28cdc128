// Stand-in for Minecraft's ARGB (net.minecraft.util): packing colours as 0xAARRGGBB ints.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
    }

    public static int white(int alpha) { return color(alpha, 255, 255, 255); }
}
