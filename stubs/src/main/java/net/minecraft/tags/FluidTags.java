// Stand-in for Minecraft's FluidTags (net.minecraft.tags): fluid tag names; membership is decided by the fluids.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create("water");

    private FluidTags() {}
}
