// Stand-in for NeoForge's FakePlayerFactory (net.neoforged.neoforge.common.util): hands out one fake player per level.
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final Map<ServerLevel, FakePlayer> PLAYERS = new WeakHashMap<>();

    private FakePlayerFactory() {}

    public static FakePlayer getMinecraft(ServerLevel level) {
        return PLAYERS.computeIfAbsent(level, l -> new FakePlayer(l, "[Minecraft]"));
    }
}
