// Stand-in for Create's RotationPropagator (com.simibubi.create.content.kinetics): spreads rotation through connected kinetic blocks.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class RotationPropagator {
    /** Gives every kinetic block entity reachable from the added one through connections the added one's speed. */
    public static void handleAdded(Level level, BlockPos pos, KineticBlockEntity added) {
        Set<BlockPos> seen = new HashSet<>(Set.of(pos));
        Queue<KineticBlockEntity> queue = new ArrayDeque<>(Set.of(added));
        while (!queue.isEmpty()) {
            KineticBlockEntity from = queue.poll();
            for (Direction side : Direction.values()) {
                BlockPos next = from.getBlockPos().relative(side);
                if (!seen.contains(next) && level.getBlockEntity(next) instanceof KineticBlockEntity to && isConnected(from, to)) {
                    seen.add(next);
                    to.setSpeed(from.getSpeed());
                    queue.add(to);
                }
            }
        }
    }

    /** Kinetic parts connect through touching faces. */
    private static boolean isConnected(KineticBlockEntity from, KineticBlockEntity to) {
        BlockPos a = from.getBlockPos(), b = to.getBlockPos();
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ()) == 1;
    }
}
