// Stand-in for Minecraft's BedPart (block state property values).
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}
