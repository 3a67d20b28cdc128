// Stand-in for NeoForge's Capabilities (net.neoforged.neoforge.capabilities): blocks' item handler by side.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;

public final class Capabilities {
    private Capabilities() {}

    public static final class ItemHandler {
        /**
         * NeoForge types this capability as IItemHandler, not Container.
         */
        public static final BlockCapability<Container, Direction> BLOCK =
                BlockCapability.createSided(Identifier.fromNamespaceAndPath("neoforge", "item_handler"), Container.class);

        private ItemHandler() {}
    }
}
