// Stand-in for Fabric API's FakePlayer: a connectionless server player acting for the mod, one per level.
package net.fabricmc.fabric.api.entity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    private static final Map<ServerLevel, FakePlayer> PLAYERS = new WeakHashMap<>();

    protected FakePlayer(ServerLevel level, String name) { super(level.getServer(), level, name); }

    public static FakePlayer get(ServerLevel level) {
        return PLAYERS.computeIfAbsent(level, l -> new FakePlayer(l, "[Minecraft]"));
    }
}
