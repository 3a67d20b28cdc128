// Stand-in for Minecraft's AttachFace (block state property values).
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
