/*
 * Answers the common code's platform questions on Fabric, each with one call into the Fabric
 * loader or Fabric's fake-player API, and keeps no state of its own.
 */
package com.galmedor.freeplacement.fabric.platform;

import com.galmedor.freeplacement.platform.services.IPlatformHelper;

import java.nio.file.Path;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The platform helper on Fabric, named in the Fabric jar's META-INF/services. */
public class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public String getEnvironmentName() {
        // Only the development flag is read, so any run that is not development reports
        // "production", the word the start test looks for in the loading log line.
        return FabricLoader.getInstance().isDevelopmentEnvironment() ? "development" : "production";
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level) {
        return FakePlayer.get(level);
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
