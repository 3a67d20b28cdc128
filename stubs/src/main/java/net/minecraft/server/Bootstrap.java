// Stand-in for Minecraft's Bootstrap (net.minecraft.server): fills the block and item registries, blocks first.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (Class<?> registrar : new Class<?>[] {Blocks.class, Items.class}) {
            try {
                Class.forName(registrar.getName(), true, registrar.getClassLoader());
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
