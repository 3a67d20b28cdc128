// Stand-in for Minecraft's Hopper: something that sucks up items from a box above it.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.phys.AABB;

public interface Hopper {
    /** The box, relative to the hopper's cell, from which items are taken. */
    default AABB getSuckAabb() {
        return new AABB(0, 0.6875, 0, 1, 2, 1);
    }

    double getLevelX();

    double getLevelY();

    double getLevelZ();
}
