package com.galmedor.freeplacement.platform.services;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** What the common code asks of the loader it runs on. */
public interface IPlatformHelper {

    /** The loader's name, such as Fabric or NeoForge. */
    String getPlatformName();

    /** Whether the game runs in a development or a production environment. */
    String getEnvironmentName();

    /** The loader's fake player for the level, which acts where no real player does. */
    ServerPlayer fakePlayer(ServerLevel level);

    /** The folder for config files. */
    Path configDir();
}
