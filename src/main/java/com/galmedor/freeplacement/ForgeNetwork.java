/*
 * Registers a Forge event channel for each of four payload IDs, and every channel requires
 * protocol version "1" on both sides. Three payloads are decoded in the channel listener and
 * handed to the matching Network handler as work queued on the game thread. The placement-mode
 * payload instead updates the sending player's mode through PlacementModes.setServer. init runs
 * once, from the mod constructor.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.Network;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.network.PlacementModePayload;
import com.galmedor.freeplacement.network.PlacementRulesPayload;
import com.galmedor.freeplacement.placement.PlacementModes;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;

/**
 * Forge payload registration — one {@link EventNetworkChannel} per payload, each carrying exactly
 * one message, named by the payload's id. Handlers enqueue their work onto the game thread.
 */
final class ForgeNetwork {
    /**
     * Both accepted-version checks compare against this exact string, so a peer reporting any
     * other value for a channel fails the check.
     */
    private static final String VERSION = "1";

    private ForgeNetwork() {}

    static void init() {
        // Decoding runs inside the listener, while the buffer is current; only the decoded payload
        // is captured by the Runnable that gets queued.
        toClient(OffsetUpdatePayload.ID,
                b -> { OffsetUpdatePayload p = OffsetUpdatePayload.read(b); return () -> Network.handleOffsetUpdate(p); });
        toClient(ChunkOffsetsPayload.ID,
                b -> { ChunkOffsetsPayload p = ChunkOffsetsPayload.read(b); return () -> Network.handleChunkOffsets(p); });
        toClient(PlacementRulesPayload.ID,
                b -> { PlacementRulesPayload p = PlacementRulesPayload.read(b); return () -> Network.handlePlacementRules(p); });

        channel(PlacementModePayload.ID).addListener(ctx -> {
            // Events without a payload, such as channel registration changes, reach it too.
            if (ctx.getPayload() == null) return;
            PlacementModePayload p = PlacementModePayload.read(ctx.getPayload());
            NetworkEvent.Context nc = ctx.getSource().get();
            // The sender is null when the message did not come from a server-side player
            // connection; then nothing is queued, but the packet is still marked handled.
            ServerPlayer sender = nc.getSender();
            if (sender != null) nc.enqueueWork(() -> PlacementModes.setServer(sender, p.mode()));
            nc.setPacketHandled(true);
        });
    }

    private static EventNetworkChannel channel(ResourceLocation id) {
        return NetworkRegistry.ChannelBuilder.named(id)
                .networkProtocolVersion(() -> VERSION)
                .clientAcceptedVersions(v -> VERSION.equals(v))
                .serverAcceptedVersions(v -> VERSION.equals(v))
                .eventNetworkChannel();
    }

    private static void toClient(ResourceLocation id, Function<FriendlyByteBuf, Runnable> decode) {
        channel(id).addListener(ctx -> {
            // Events without a payload, such as channel registration changes, reach it too.
            if (ctx.getPayload() == null) return;
            Runnable work = decode.apply(ctx.getPayload());
            NetworkEvent.Context nc = ctx.getSource().get();
            nc.enqueueWork(work);
            nc.setPacketHandled(true);
        });
    }
}
