/*
 * Moves offset and rule payloads between server and client. On the server, broadcastOffset sends a
 * vanilla block update and then an OffsetUpdatePayload to each player tracking the block's chunk.
 * sendChunk sends one ChunkOffsetsPayload for a chunk, but only when that chunk holds an offsets
 * object. On the client, each handle method forwards its payload to clientHandler, and a payload
 * received while no handler is set is dropped.
 */
package com.galmedor.freeplacement.network;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.OffsetHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Shared networking: server-side senders and client-side routing of received payloads into
 * {@link ClientHandler}.
 */
public final class Network {

    /**
     * Client-side receiver, with one callback per clientbound payload type.
     */
    public interface ClientHandler {
        void onOffsetUpdate(OffsetUpdatePayload payload);

        void onChunkOffsets(ChunkOffsetsPayload payload);

        void onPlacementRules(PlacementRulesPayload payload);
    }

    /**
     * Public and mutable so the client side can install its receiver; while it is null, the handle
     * methods do nothing.
     */
    public static @Nullable ClientHandler clientHandler;

    private Network() {}

    public static void handleOffsetUpdate(OffsetUpdatePayload payload) {
        if (clientHandler != null) {
            clientHandler.onOffsetUpdate(payload);
        }
    }

    public static void handleChunkOffsets(ChunkOffsetsPayload payload) {
        if (clientHandler != null) {
            clientHandler.onChunkOffsets(payload);
        }
    }

    public static void handlePlacementRules(PlacementRulesPayload payload) {
        if (clientHandler != null) {
            clientHandler.onPlacementRules(payload);
        }
    }

    /**
     * Sends a block update plus the block's new offset to every player tracking its chunk.
     */
    public static void broadcastOffset(ServerLevel level, BlockPos pos, short offset) {
        ChunkPos chunkPos = ChunkPos.containing(pos);
        for (ServerPlayer player : level.getChunkSource().chunkMap
                .getPlayers(chunkPos, false)) {
            // Each player gets the block update first and then the offset, on the same connection,
            // so they arrive in that order.
            player.connection.send(new ClientboundBlockUpdatePacket(level, pos));
            player.connection.send(new ClientboundCustomPayloadPacket(
                    new OffsetUpdatePayload(pos, offset)));
        }
    }

    public static void sendChunk(ServerGamePacketListenerImpl connection, LevelChunk chunk) {
        // Needs the chunk to implement OffsetHolder; otherwise the cast throws.
        ChunkOffsets offsets = ((OffsetHolder) chunk).freeplacement$getOffsets();
        // A null offsets object means the chunk carries no offsets, so nothing is sent for it.
        if (offsets != null) {
            connection.send(new ClientboundCustomPayloadPacket(new ChunkOffsetsPayload(
                    chunk.getPos().x(), chunk.getPos().z(), offsets.toArray())));
        }
    }
}
