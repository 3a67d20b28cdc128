// Stand-in for Fabric API's ItemStorage (net.fabricmc.fabric.api.transfer.v1.item): blocks' item storage by side.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.impl.lookup.block.BlockApiLookupImpl;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;

public final class ItemStorage {
    public static final BlockApiLookupImpl<Container, Direction> SIDED = new BlockApiLookupImpl<>();

    private ItemStorage() {}
}
