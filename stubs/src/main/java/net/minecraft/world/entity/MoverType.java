// Stand-in for Minecraft's MoverType: what made an entity move.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON
}
