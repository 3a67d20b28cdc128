/*
 * Wires the client side: installs the payload handler that Network forwards server packets to,
 * registers the key category and three key mappings on the mod bus, and runs the placement client
 * logic after every client tick.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.client.ClientPayloadHandlers;
import com.galmedor.freeplacement.client.ClientPlacement;
import com.galmedor.freeplacement.network.Network;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

final class FreePlacementNeoForgeClient {
    private FreePlacementNeoForgeClient() {}

    static void init(IEventBus modBus) {
        // Set during mod construction, ahead of any server payload reaching the Network handlers.
        Network.clientHandler = new ClientPayloadHandlers();
        modBus.addListener((RegisterKeyMappingsEvent event) -> {
            event.registerCategory(ClientPlacement.CATEGORY);
            event.register(ClientPlacement.CYCLE_MODE);
            event.register(ClientPlacement.TOGGLE_PREVIEW);
            event.register(ClientPlacement.TOGGLE_HINTS);
        });
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> ClientPlacement.tick(Minecraft.getInstance()));
    }
}
