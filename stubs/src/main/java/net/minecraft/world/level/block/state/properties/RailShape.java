// Stand-in for Minecraft's RailShape: the ways a rail can lie.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
    NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH,
    SOUTH_EAST, SOUTH_WEST, NORTH_WEST, NORTH_EAST;

    public boolean isSlope() {
        return name().startsWith("ASCENDING");
    }
}
