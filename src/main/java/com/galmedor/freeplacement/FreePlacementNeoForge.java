/*
 * Sets the mod up on NeoForge: the constructor runs the shared init, then hooks payload
 * registration onto the mod bus and command registration and a login rules sync onto the game bus.
 * Only on a client distribution does it pass the mod bus to the client setup. Three payloads
 * travel server to client and go to the Network handlers; one travels client to server and sets
 * the sending player's placement mode.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.Network;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.network.PlacementModePayload;
import com.galmedor.freeplacement.network.PlacementRulesPayload;
import com.galmedor.freeplacement.placement.PlacementModes;
import com.galmedor.freeplacement.placement.ServerRules;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** NeoForge entry point: runs common setup and registers commands and networking. */
@Mod("freeplacement")
public class FreePlacementNeoForge {
    public FreePlacementNeoForge(IEventBus modBus, Dist dist) {
        // Runs before any listener is attached, so its setup is done before the registration
        // events fire.
        CommonClass.init();

        modBus.addListener(FreePlacementNeoForge::registerPayloads);
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) ->
                FreePlacementCommand.register(event.getDispatcher(), event.getBuildContext()));
        // A player who joins gets the rules at once.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) ->
                ServerRules.sync((ServerPlayer) event.getEntity()));

        // Only the client distribution touches the client setup class, which uses client-only game
        // classes such as Minecraft.
        if (dist.isClient()) {
            FreePlacementNeoForgeClient.init(modBus);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(OffsetUpdatePayload.TYPE, OffsetUpdatePayload.STREAM_CODEC,
                (payload, context) -> Network.handleOffsetUpdate(payload));
        registrar.playToClient(ChunkOffsetsPayload.TYPE, ChunkOffsetsPayload.STREAM_CODEC,
                (payload, context) -> Network.handleChunkOffsets(payload));
        registrar.playToClient(PlacementRulesPayload.TYPE, PlacementRulesPayload.STREAM_CODEC,
                (payload, context) -> Network.handlePlacementRules(payload));
        // context.player() is the sender, so a client's mode packet only changes that client's own
        // placement mode.
        registrar.playToServer(PlacementModePayload.TYPE, PlacementModePayload.STREAM_CODEC,
                (payload, context) -> PlacementModes.setServer(context.player(), payload.mode()));
    }
}
