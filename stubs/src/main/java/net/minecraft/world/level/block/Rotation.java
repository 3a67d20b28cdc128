// Stand-in for Minecraft's Rotation: how a structure is turned about the vertical axis.
package net.minecraft.world.level.block;

import java.util.Locale;
import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public String getSerializedName() {
        return this == CLOCKWISE_180 ? "180" : name().toLowerCase(Locale.ROOT);
    }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        for (int i = 0; i < ordinal(); i++) direction = direction.getClockWise();
        return direction;
    }

    /** A rotation of 0..max-1 steps turned. */
    public int rotate(int rotation, int max) {
        return (rotation + ordinal() * max / 4) % max;
    }
}
