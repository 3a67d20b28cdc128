/*
 * Sets up the mod's common side when it loads: shared setup runs first, then the codecs for four
 * network payloads are registered, three sent to clients and one sent to the server. A command is
 * added, each placement mode a client sends is stored on the server for that player, and each
 * player who joins is sent the rules.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.network.PlacementModePayload;
import com.galmedor.freeplacement.network.PlacementRulesPayload;
import com.galmedor.freeplacement.placement.PlacementModes;
import com.galmedor.freeplacement.placement.ServerRules;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class FreePlacementFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CommonClass.init();

        // Registration happens before the receiver below is attached, because Fabric refuses a
        // receiver for a payload type it does not know yet.
        PayloadTypeRegistry.clientboundPlay().register(OffsetUpdatePayload.TYPE, OffsetUpdatePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChunkOffsetsPayload.TYPE, ChunkOffsetsPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PlacementRulesPayload.TYPE, PlacementRulesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PlacementModePayload.TYPE, PlacementModePayload.STREAM_CODEC);

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, context, environment) -> FreePlacementCommand.register(dispatcher, context));

        // The mode is stored against the player who sent it, so each player keeps a separate mode.
        ServerPlayNetworking.registerGlobalReceiver(PlacementModePayload.TYPE,
                (payload, context) -> PlacementModes.setServer(context.player(), payload.mode()));
        // A player who joins gets the rules at once.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerRules.sync(handler.player));
    }
}
