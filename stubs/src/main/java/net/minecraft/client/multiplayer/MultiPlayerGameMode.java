// Stand-in for Minecraft's MultiPlayerGameMode (net.minecraft.client.multiplayer): the local player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    /** The mode the server gave the local player; a creative player uses no materials. */
    public void setLocalMode(GameType mode) {
        localPlayerMode = mode;
        if (minecraft.player != null) {
            minecraft.player.setCreative(mode == GameType.CREATIVE);
        }
    }

    /** Survival-like modes: the player is not creative. */
    public boolean canHurtPlayer() {
        return minecraft.player != null && !minecraft.player.isCreative();
    }
}
