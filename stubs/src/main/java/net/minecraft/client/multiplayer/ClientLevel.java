// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer): the client's copy of the world, with sections to redraw.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    /** Section coordinates (as x, y, z of a BlockPos) waiting to be rebuilt by the next frame. */
    public final Set<BlockPos> dirtySections = new LinkedHashSet<>();

    public final java.util.Map<Integer, BlockPos> destroyingBlocks = new java.util.HashMap<>();

    public ClientLevel() {
        super(true);
    }

    @Override
    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        destroyingBlocks.put(breakerId, pos.immutable());
    }

    public void setSectionDirtyWithNeighbors(int x, int y, int z) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    dirtySections.add(new BlockPos(x + dx, y + dy, z + dz));
                }
            }
        }
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        setSectionDirtyWithNeighbors(SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getY()), SectionPos.blockToSectionCoord(pos.getZ()));
    }
}
