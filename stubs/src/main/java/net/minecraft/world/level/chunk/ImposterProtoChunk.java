// Stand-in for Minecraft's ImposterProtoChunk (net.minecraft.world.level.chunk): a full chunk posing as a proto chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/**
 * This stub does not override setBlockEntity, so block entities go into the imposter's own map;
 * Minecraft's imposter forwards them to the wrapped chunk when writes are allowed.
 */
public class ImposterProtoChunk extends ProtoChunk {
    private final LevelChunk wrapped;
    private final boolean allowWrites;

    public ImposterProtoChunk(LevelChunk wrapped, boolean allowWrites) {
        super(wrapped.getPos(), wrapped);
        this.wrapped = wrapped;
        this.allowWrites = allowWrites;
    }

    public LevelChunk getWrapped() { return wrapped; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return wrapped.getBlockState(pos); }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        return allowWrites ? wrapped.setBlockState(pos, state, flags) : null;
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return wrapped.getBlockEntity(pos); }

    @Override
    public BlockState[][] getSections() { return wrapped.getSections(); }

    @Override
    public void markUnsaved() { wrapped.markUnsaved(); }
}
