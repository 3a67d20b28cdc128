/*
 * Sets up the client side: it installs the object that Network passes incoming payloads to, and
 * routes each of the three payloads the server sends into Network's matching handler. It then
 * registers three key mappings and runs ClientPlacement.tick at the end of every client tick.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.client.ClientPayloadHandlers;
import com.galmedor.freeplacement.client.ClientPlacement;
import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.Network;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.network.PlacementRulesPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class FreePlacementFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // This is set before any receiver is attached, so no payload reaches Network before the
        // field holds a handler.
        Network.clientHandler = new ClientPayloadHandlers();
        // The networking context is dropped, so each handler gets only the payload.
        ClientPlayNetworking.registerGlobalReceiver(OffsetUpdatePayload.TYPE,
                (payload, context) -> Network.handleOffsetUpdate(payload));
        ClientPlayNetworking.registerGlobalReceiver(ChunkOffsetsPayload.TYPE,
                (payload, context) -> Network.handleChunkOffsets(payload));
        ClientPlayNetworking.registerGlobalReceiver(PlacementRulesPayload.TYPE,
                (payload, context) -> Network.handlePlacementRules(payload));

        // Key mappings are registered during client startup so the game knows about them.
        KeyMappingHelper.registerKeyMapping(ClientPlacement.CYCLE_MODE);
        KeyMappingHelper.registerKeyMapping(ClientPlacement.TOGGLE_PREVIEW);
        KeyMappingHelper.registerKeyMapping(ClientPlacement.TOGGLE_HINTS);
        ClientTickEvents.END_CLIENT_TICK.register(ClientPlacement::tick);
    }
}
