/*
 * Answers the common code's platform questions on NeoForge through FML's environment flag and
 * config path and NeoForge's fake player factory, keeping no state.
 */
package com.galmedor.freeplacement.neoforge.platform;

import com.galmedor.freeplacement.platform.services.IPlatformHelper;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

/** The platform helper on NeoForge, named in the NeoForge jar's META-INF/services. */
public class NeoForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public String getEnvironmentName() {
        // Asks the production flag, the reverse of the Fabric helper's question, yet yields the
        // same two strings, so "(production)" in the start test holds on both loaders.
        return FMLEnvironment.isProduction() ? "production" : "development";
    }

    @Override
    public ServerPlayer fakePlayer(ServerLevel level) {
        return FakePlayerFactory.getMinecraft(level);
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
