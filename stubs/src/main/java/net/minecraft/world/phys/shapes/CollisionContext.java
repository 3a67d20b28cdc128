// Stand-in for Minecraft's CollisionContext (net.minecraft.world.phys.shapes): who a shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    @Nullable Entity getEntity();

    static CollisionContext empty() { return EMPTY; }

    static CollisionContext of(@Nullable Entity entity) { return entity == null ? EMPTY : () -> entity; }
}
