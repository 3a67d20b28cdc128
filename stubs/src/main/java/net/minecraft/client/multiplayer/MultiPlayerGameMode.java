// Stand-in for Minecraft's MultiPlayerGameMode (net.minecraft.client.multiplayer): the local player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Survival-like modes: the player is not creative. */
    public boolean canHurtPlayer() {
        return minecraft.player != null && !minecraft.player.isCreative();
    }
}
