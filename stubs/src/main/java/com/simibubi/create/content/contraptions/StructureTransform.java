// Stand-in for Create's StructureTransform (com.simibubi.create.content.contraptions): turns contraption-local space into world space.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Rotates by quarter turns clockwise (seen from above) about the anchor block's centre, then moves by offset. */
public class StructureTransform {
    private final BlockPos offset;
    private final int quarterTurns;

    public StructureTransform(BlockPos offset, int quarterTurns) {
        this.offset = offset;
        this.quarterTurns = Math.floorMod(quarterTurns, 4);
    }

    public Vec3 apply(Vec3 local) {
        double x = local.x - 0.5, z = local.z - 0.5;
        for (int i = 0; i < quarterTurns; i++) {
            double t = x;
            x = -z;
            z = t;
        }
        return new Vec3(x + 0.5 + offset.getX(), local.y + offset.getY(), z + 0.5 + offset.getZ());
    }

    /** The cell holding the transformed centre of the local cell. */
    public BlockPos apply(BlockPos local) {
        return BlockPos.containing(apply(new Vec3(local.getX() + 0.5, local.getY() + 0.5, local.getZ() + 0.5)));
    }
}
