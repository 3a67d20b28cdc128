/*
 * Installs the client payload handler on Network and registers the three placement keybinds on the
 * mod bus. On the game bus it runs ClientPlacement.tick each client tick and draws the HintLine
 * after the GUI renders.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.client.ClientPayloadHandlers;
import com.galmedor.freeplacement.client.ClientPlacement;
import com.galmedor.freeplacement.client.HintLine;
import com.galmedor.freeplacement.network.Network;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Client-only Forge wiring. Split from {@link FreePlacementForge} so the client class files never
 * load on a dedicated server.
 */
final class FreePlacementForgeClient {
    private FreePlacementForgeClient() {}

    static void init(IEventBus modBus) {
        Network.clientHandler = new ClientPayloadHandlers();

        modBus.addListener((RegisterKeyMappingsEvent e) -> {
            e.register(ClientPlacement.CYCLE_MODE);
            e.register(ClientPlacement.TOGGLE_PREVIEW);
            e.register(ClientPlacement.TOGGLE_HINTS);
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Tick events fire in a START and an END phase; filtering to END calls tick once per
            // client tick, after the client's own tick work.
            if (e.phase == TickEvent.Phase.END) ClientPlacement.tick(Minecraft.m_91087_());
        });

        MinecraftForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) ->
                HintLine.render(e.getGuiGraphics()));
    }
}
