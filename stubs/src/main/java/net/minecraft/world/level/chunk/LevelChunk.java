// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk): a loaded chunk of a level.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.level.lighting.LightEngine;
import org.jspecify.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() { return level; }

    // Stores the state, asks for a light check when light passes differently, and runs the block's own hooks.
    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        // This stub updates no heightmaps, where Minecraft's LevelChunk updates its heightmaps on
        // each state change.
        BlockState old = super.setBlockState(pos, state, flags);
        if (old == null) return null;
        if (LightEngine.hasDifferentLightProperties(old, state)) {
            level.getChunkSource().getLightEngine().checkBlock(pos.immutable());
        }
        if (!old.is(state.getBlock())) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.setRemoved();
        }
        if (!level.isClientSide()) state.onPlace(level, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity entity = getBlockEntity(pos);
            if (entity != null) {
                entity.setBlockState(state);
            } else if ((entity = block.newBlockEntity(pos.immutable(), state)) != null) {
                entity.setLevel(level);
                setBlockEntity(entity);
            }
        }
        return old;
    }

    // Replaces all blocks and block entities with those of a chunk packet.
    public void replaceWithPacketData(CompoundTag blocks) {
        Arrays.fill(sections, null);
        blockEntities.clear();
        SerializableChunkData.readBlocks(this, blocks);
        level.getChunkSource().getLightEngine().propagateLightSources(chunkPos);
    }
}
