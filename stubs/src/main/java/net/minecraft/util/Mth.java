// Stand-in for Minecraft's Mth (net.minecraft.util): small maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double frac(double v) { return v - Math.floor(v); }
    public static float wrapDegrees(float deg) { float d = deg % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
    public static double square(double v) { return v * v; }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static float sin(double v) { return (float) Math.sin(v); }
    public static float cos(double v) { return (float) Math.cos(v); }
}
