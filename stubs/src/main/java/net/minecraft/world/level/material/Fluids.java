// Stand-in for Minecraft's Fluids: the fluid types.
package net.minecraft.world.level.material;

/**
 * Holds no lava fluids, unlike Minecraft's Fluids.
 */
public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid(null, false, () -> Fluids.EMPTY, () -> Fluids.EMPTY);
    public static final Fluid WATER = new Fluid("water", true, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER);
    public static final Fluid FLOWING_WATER = new Fluid("water", false, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER);
}
