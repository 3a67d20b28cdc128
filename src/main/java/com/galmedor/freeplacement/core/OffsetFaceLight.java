package com.galmedor.freeplacement.core;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;

/**
 * The light a shifted cell's face reads: the brightest of the cells touching that face. A shift
 * is less than a whole block, so one cell out per axis covers every contributor.
 */
public final class OffsetFaceLight {
	private OffsetFaceLight() {}

	/**
	 * Reads 1 to 4 cells. For example, an UP face shifted only on x reads (x, y+1, z) and (x+1,
	 * y+1, z).
	 */
	public static int of(BlockPos home, short offset, Direction face, ToIntFunction<BlockPos> light) {
		int[] min = new int[3];
		int[] max = new int[3];
		int[] cell = {home.getX(), home.getY(), home.getZ()};
		int[] shift = {OffsetMath.x(offset), OffsetMath.y(offset), OffsetMath.z(offset)};
		// The ordinals X=0, Y=1, Z=2 index the arrays in the same order.
		int normal = face.getAxis().ordinal();

		for (int axis = 0; axis < 3; axis++) {
			if (axis != normal) {
				min[axis] = cell[axis];
				// A positive shift reaches into the next cell along its axis.
				max[axis] = cell[axis] + (shift[axis] != 0 ? 1 : 0);
			} else if (face.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
				// Shifted or not, a positive face lies on or past the cell's far boundary, in the
				// next cell.
				min[axis] = max[axis] = cell[axis] + 1;
			} else {
				// A shifted block's negative face lies inside its own cell.
				min[axis] = max[axis] = shift[axis] != 0 ? cell[axis] : cell[axis] - 1;
			}
		}

		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		// -1 marks "none yet". The loops always visit at least one cell, so -1 is never returned.
		int best = -1;

		for (int x = min[0]; x <= max[0]; x++) {
			for (int y = min[1]; y <= max[1]; y++) {
				for (int z = min[2]; z <= max[2]; z++) {
					int value = light.applyAsInt(pos.set(x, y, z));
					best = best == -1 ? value : LightCoordsUtil.max(best, value);
				}
			}
		}

		return best;
	}
}
