// Stand-in for Minecraft's WorldBorder (net.minecraft.world.level.border): the square border around the world's centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final double HALF_SIZE = 29_999_984;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.max(Math.abs(pos.getX() + 0.5), Math.abs(pos.getZ() + 0.5)) < HALF_SIZE;
    }
}
