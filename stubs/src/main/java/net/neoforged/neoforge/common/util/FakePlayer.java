// Stand-in for NeoForge's FakePlayer (net.neoforged.neoforge.common.util): a server player with no connection, acting for a mod.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level.getServer(), level, name);
    }
}
