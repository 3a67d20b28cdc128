// Stand-in for the mod loader's launcher (Fabric's Knot, NeoForge's FML): reads the mod, boots Mixin, opens the game's class loader.
package standin.host;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Launch {
    /** The started mod (entries: Fabric "*" = main, "client"; NeoForge @Mod classes) and the game's loader; one per JVM. */
    public static ModInfo mod;
    public static TransformingLoader loader;

    private Launch() {
    }

    /** Usage: Launch fabric|neoforge MOD_JAR GAME_DIR (the stand-in game from this jar), or ... GAME_CLASSPATH MAIN_CLASS [ARGS...] */
    public static void main(String[] args) throws Throwable {
        if (args.length == 3) {
            start(args[0], Path.of(args[1]), List.of(Path.of(Launch.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
            runMain("standin.host.game.Game", args[0], args[2]);
            return;
        }
        if (args.length < 4) {
            System.err.println("usage: Launch fabric|neoforge MOD_JAR GAME_CLASSPATH MAIN_CLASS [ARGS...]");
            System.exit(2);
        }
        List<Path> game = Arrays.stream(args[2].split(File.pathSeparator)).map(Path::of).toList();
        start(args[0], Path.of(args[1]), game);
        runMain(args[3], Arrays.copyOfRange(args, 4, args.length));
    }

    /**
     * Reads the mod's metadata, boots Mixin with the mod's configs for a client (integrated server included), starts
     * MixinExtras, enters the INIT and DEFAULT phases and then loads every mixin target, so a missed injection stops here.
     */
    public static TransformingLoader start(String loaderName, Path modJar, List<Path> gameClasspath) throws Exception {
        if (loader != null) {
            throw new IllegalStateException("one Mixin environment per JVM");
        }
        mod = ModInfo.read(loaderName, modJar);
        List<Path> sources = new ArrayList<>(gameClasspath);
        sources.add(modJar);
        loader = new TransformingLoader(sources, Launch.class.getClassLoader());
        HostMixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (ModInfo.Entry config : mod.mixinConfigs()) {
            if (!config.side().equals("server")) {
                Mixins.addConfiguration(config.name());
            }
        }
        List<Config> configs = new ArrayList<>(Mixins.getConfigs()); // Mixin empties this queue when it selects them
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (HostMixinService.transformer == null) {
            throw new IllegalStateException("Mixin offered no transformer");
        }
        loadTargets(configs);
        return loader;
    }

    /** Loads (without initialising) each class a mixin targets, which applies the mixins now. */
    private static void loadTargets(List<Config> configs) throws ClassNotFoundException {
        String self = Launch.class.getName(); // any class through the transformer makes Mixin prepare the configs
        HostMixinService.transformer.transformClassBytes(self, self, loader.classBytes(self, true));
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target.replace('/', '.'), false, loader);
            }
        }
    }

    /** The hook for the game: loads a class through the game's loader and runs its static main(String[]). */
    public static void runMain(String className, String... args) throws Throwable {
        try {
            Class.forName(className, true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
