// Stand-in for FML's FMLEnvironment (net.neoforged.fml.loading): facts about the running game, set by the host.
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    /** Set by the host; a built jar runs as production unless the host says otherwise. */
    public static boolean production = !Boolean.getBoolean("fml.development");

    private FMLEnvironment() {}

    public static boolean isProduction() {
        return production;
    }
}
