// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player): the client's own player, pushed out of blocks it is stuck in.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private static final Direction[] SIDES = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH};

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // The message is printed to the output, whereas the real player adds it to the chat
        // window.
        Minecraft.getInstance().output.accept("[system] " + message.getString());
    }

    @Override
    public boolean isSpectator() {
        return Minecraft.getInstance().gameMode != null && Minecraft.getInstance().gameMode.getPlayerMode() == GameType.SPECTATOR;
    }

    @Override
    public void tick() {
        // The player is pushed out of blocks every tick here, spectators included, whereas the
        // real client does this in aiStep only without noPhysics.
        super.tick();
        double half = getBbWidth() * 0.35;
        moveTowardsClosestSpace(getX() - half, getZ() + half);
        moveTowardsClosestSpace(getX() - half, getZ() - half);
        moveTowardsClosestSpace(getX() + half, getZ() - half);
        moveTowardsClosestSpace(getX() + half, getZ() + half);
    }

    /** When the column at (x, z) suffocates, pushes toward the nearest side whose column does not. */
    private void moveTowardsClosestSpace(double x, double z) {
        BlockPos pos = BlockPos.containing(x, getY(), z);
        if (!suffocatesAt(pos)) {
            return;
        }
        double fx = x - pos.getX();
        double fz = z - pos.getZ();
        Direction best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Direction side : SIDES) {
            double along = side.getStepX() != 0 ? fx : fz;
            double distance = side.getStepX() + side.getStepZ() > 0 ? 1.0 - along : along;
            if (distance < bestDistance && !suffocatesAt(pos.relative(side))) {
                bestDistance = distance;
                best = side;
            }
        }
        if (best != null) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(best.getStepX() != 0 ? 0.1 * best.getStepX() : motion.x, motion.y,
                    best.getStepZ() != 0 ? 0.1 * best.getStepZ() : motion.z);
        }
    }

    private boolean suffocatesAt(BlockPos pos) {
        AABB box = getBoundingBox();
        return level().collidesWithSuffocatingBlock(this,
                new AABB(pos.getX(), box.minY, pos.getZ(), pos.getX() + 1.0, box.maxY, pos.getZ() + 1.0).deflate(1.0E-7));
    }
}
