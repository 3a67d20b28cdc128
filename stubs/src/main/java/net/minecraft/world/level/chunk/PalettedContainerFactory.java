// Stand-in for Minecraft's PalettedContainerFactory (net.minecraft.world.level.chunk): makes section storage for chunk reading.
package net.minecraft.world.level.chunk;

public final class PalettedContainerFactory {
    public static final PalettedContainerFactory DEFAULT = new PalettedContainerFactory();
}
