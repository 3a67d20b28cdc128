// Stand-in for Fabric API's BlockApiCacheImpl: a lookup bound to one position of a server level, keeping the providers of the block there.
package net.fabricmc.fabric.impl.lookup.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiCacheImpl<A, C> {
    private final BlockApiLookupImpl<A, C> lookup;
    private final ServerLevel level;
    private final BlockPos pos;
    private Block cachedBlock;
    private List<BlockApiLookupImpl.Provider<A, C>> cachedProviders;

    public BlockApiCacheImpl(BlockApiLookupImpl<A, C> lookup, ServerLevel level, BlockPos pos) {
        this.lookup = lookup;
        this.level = level;
        this.pos = pos;
    }

    /** Asks the kept providers, not the lookup's find. */
    public A find(BlockState state, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (state.getBlock() != cachedBlock) {
            cachedBlock = state.getBlock();
            cachedProviders = lookup.providersFor(cachedBlock);
        }
        return BlockApiLookupImpl.ask(cachedProviders, level, pos, state, level.getBlockEntity(pos), context);
    }
}
