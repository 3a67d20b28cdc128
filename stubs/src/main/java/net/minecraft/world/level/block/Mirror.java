// Stand-in for Minecraft's Mirror: how a structure is mirrored (LEFT_RIGHT swaps north/south, FRONT_BACK east/west).
package net.minecraft.world.level.block;

import java.util.Locale;
import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Direction mirror(Direction direction) {
        Direction.Axis flipped = this == LEFT_RIGHT ? Direction.Axis.Z : this == FRONT_BACK ? Direction.Axis.X : null;
        return direction.getAxis() == flipped ? direction.getOpposite() : direction;
    }

    /** A rotation of 0..max-1 steps (0 = south) mirrored. */
    public int mirror(int rotation, int max) {
        return switch (this) {
            case LEFT_RIGHT -> (max / 2 - rotation + max) % max;
            case FRONT_BACK -> (max - rotation) % max;
            case NONE -> rotation;
        };
    }
}
