// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (net.minecraft.network.protocol.game): a chunk's blocks for a client.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

/**
 * This stub carries only the chunk coordinates and block data; Minecraft's packet also carries
 * light data.
 */
public record ClientboundLevelChunkWithLightPacket(int x, int z, CompoundTag blocks) implements Packet<PacketListener> {
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk) {
        this(chunk.getPos().x(), chunk.getPos().z(), SerializableChunkData.writeBlocks(chunk));
    }
}
