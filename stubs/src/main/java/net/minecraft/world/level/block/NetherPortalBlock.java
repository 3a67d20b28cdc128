// Stand-in for Minecraft's NetherPortalBlock: a portal pane across an axis, giving light.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class NetherPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS =
            EnumProperty.create("axis", Direction.Axis.class, a -> a != Direction.Axis.Y);

    public NetherPortalBlock(Properties properties) {
        super(properties.shape(s -> s.getValue(AXIS) == Direction.Axis.X ? box(0, 0, 6, 16, 16, 10) : box(6, 0, 0, 10, 16, 16)).noCollision().lightLevel(s -> 11), AXIS);
    }
}
