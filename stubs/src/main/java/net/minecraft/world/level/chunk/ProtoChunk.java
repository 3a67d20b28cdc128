// Stand-in for Minecraft's ProtoChunk (net.minecraft.world.level.chunk): a chunk not (yet) in a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos, LevelHeightAccessor heights) { super(pos, heights); }
}
