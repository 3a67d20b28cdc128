/*
 * Mod entry point: runs common setup, registers the network channels and hooks command
 * registration on the game event bus. It adds the client wiring, with the mod event bus, only when
 * running on the client distribution.
 */
package com.galmedor.freeplacement;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("freeplacement")
public class FreePlacementForge {
    public FreePlacementForge() {
        CommonClass.init();
        // The mod bus is fetched here only to hand it to the client init below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ForgeNetwork.init();
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                FreePlacementCommand.register(e.getDispatcher(), e.getBuildContext()));
        if (FMLEnvironment.dist == Dist.CLIENT) FreePlacementForgeClient.init(modBus);
    }
}
