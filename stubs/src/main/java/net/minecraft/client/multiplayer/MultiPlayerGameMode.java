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

    /** The block looked at within reach gets its first crack. */
    public void startDestroyBlock() {
        net.minecraft.world.phys.Vec3 eye = minecraft.player.getEyePosition();
        net.minecraft.world.phys.BlockHitResult hit = minecraft.level.clip(new net.minecraft.world.level.ClipContext(eye, eye.add(minecraft.player.getViewVector(1).scale(4.5)),
                net.minecraft.world.level.ClipContext.Block.OUTLINE, net.minecraft.world.level.ClipContext.Fluid.NONE, net.minecraft.world.phys.shapes.CollisionContext.empty()));
        if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) minecraft.level.destroyBlockProgress(minecraft.player.getId(), hit.getBlockPos(), 0);
    }

    /** Survival-like modes: the player is not creative. */
    public boolean canHurtPlayer() {
        return minecraft.player != null && !minecraft.player.isCreative();
    }
}
