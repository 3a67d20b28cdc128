// Stand-in for Fabric API's BlockApiLookupImpl: finds an API object at a block by asking the providers registered for its block.
package net.fabricmc.fabric.impl.lookup.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiLookupImpl<A, C> {
    private final Map<Block, List<Provider<A, C>>> providers = new HashMap<>();
    private final List<Provider<A, C>> fallbacks = new ArrayList<>();

    public void registerForBlocks(Provider<A, C> provider, Block... blocks) {
        // Fabric API keeps one provider per block and warns on a duplicate, but this stub keeps
        // every provider registered for a block and asks them in registration order.
        for (Block block : blocks) providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    public void registerFallback(Provider<A, C> provider) { fallbacks.add(provider); }

    /** Missing state and block entity are read from the level; the block's providers come before the fallbacks. */
    public A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        return ask(providersFor(state.getBlock()), level, pos, state, blockEntity, context);
    }

    List<Provider<A, C>> providersFor(Block block) {
        List<Provider<A, C>> asked = new ArrayList<>(providers.getOrDefault(block, List.of()));
        asked.addAll(fallbacks);
        return asked;
    }

    static <A, C> A ask(List<Provider<A, C>> asked, Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        for (Provider<A, C> provider : asked) {
            A api = provider.find(level, pos, state, blockEntity, context);
            if (api != null) return api;
        }
        return null;
    }

    @FunctionalInterface
    public interface Provider<A, C> {
        A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
    }
}
