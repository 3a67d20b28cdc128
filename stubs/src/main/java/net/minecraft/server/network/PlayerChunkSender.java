// Stand-in for Minecraft's PlayerChunkSender (net.minecraft.server.network): sends chunks to one player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public class PlayerChunkSender {
    public static void sendChunk(ServerGamePacketListenerImpl connection, ServerLevel level, LevelChunk chunk) {
        connection.send(new ClientboundLevelChunkWithLightPacket(chunk));
    }
}
