// Stand-in for Fabric API's BlockApiCacheImpl: a lookup bound to one position of a server level.
package net.fabricmc.fabric.impl.lookup.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiCacheImpl<A, C> {
    private final BlockApiLookupImpl<A, C> lookup;
    private final ServerLevel level;
    private final BlockPos pos;

    public BlockApiCacheImpl(BlockApiLookupImpl<A, C> lookup, ServerLevel level, BlockPos pos) {
        this.lookup = lookup;
        this.level = level;
        this.pos = pos;
    }

    public A find(BlockState state, C context) { return lookup.find(level, pos, state, null, context); }
}
