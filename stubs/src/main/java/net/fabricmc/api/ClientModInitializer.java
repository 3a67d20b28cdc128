// Stand-in for Fabric Loader's ClientModInitializer: the "client" entry point, run after the main ones.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
