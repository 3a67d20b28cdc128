// Stand-in for Fabric Loader's FabricLoader: game and config directories and the development flag, set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath();

    public static FabricLoader getInstance() { return INSTANCE; }

    public void setGameDir(Path gameDir) { this.gameDir = gameDir.toAbsolutePath(); }
    public Path getGameDir() { return gameDir; }
    public Path getConfigDir() { return gameDir.resolve("config"); }
    public boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }
}
