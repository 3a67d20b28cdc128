// Stand-in for Minecraft's ChunkAccess (net.minecraft.world.level.chunk): a 16-wide column of block states.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public abstract class ChunkAccess implements LightChunk {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    // One array of 4096 states per 16-high section (index y<<8 | z<<4 | x); null while the section is all air.
    protected final BlockState[][] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private volatile boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        this.sections = new BlockState[levelHeightAccessor.getSectionsCount()][];
    }

    public static int indexInSection(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | x & 15; }

    public ChunkPos getPos() { return chunkPos; }

    /**
     * This stub gives raw 4096-entry state arrays, where Minecraft's getSections gives
     * LevelChunkSection objects with paletted storage.
     */
    public BlockState[][] getSections() { return sections; }

    @Override
    public int getMinY() { return levelHeightAccessor.getMinY(); }

    @Override
    public int getHeight() { return levelHeightAccessor.getHeight(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState[] section = sections[getSectionIndex(pos.getY())];
        return section == null ? Blocks.AIR.defaultBlockState() : section[indexInSection(pos.getX(), pos.getY(), pos.getZ())];
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    // Stores the state; returns the old state, or null when nothing changed.
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return null;
        int index = getSectionIndex(pos.getY());
        if (sections[index] == null) {
            if (state.isAir()) return null;
            sections[index] = new BlockState[4096];
            java.util.Arrays.fill(sections[index], Blocks.AIR.defaultBlockState());
        }
        int i = indexInSection(pos.getX(), pos.getY(), pos.getZ());
        BlockState old = sections[index][i];
        if (old == state) return null;
        sections[index][i] = state;
        markUnsaved();
        return old;
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
        markUnsaved();
    }

    public void markUnsaved() { unsaved = true; }

    public boolean tryMarkSaved() {
        boolean was = unsaved;
        unsaved = false;
        return was;
    }
}
