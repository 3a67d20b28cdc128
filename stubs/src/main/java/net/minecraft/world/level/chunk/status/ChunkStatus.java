// Stand-in for Minecraft's ChunkStatus (net.minecraft.world.level.chunk.status): how far a chunk is generated.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    EMPTY, FULL
}
