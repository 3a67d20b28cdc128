// Stand-in for Minecraft's SlabType (block state property values).
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
