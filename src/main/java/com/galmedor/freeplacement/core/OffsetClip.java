/*
 * Casts a ray over vanilla's block traversal, keeping the nearest hit in each visited cell. The
 * candidates are the cell's own block, any shifted lower neighbor whose shape reaches into the
 * cell, and the cell's fluid. A level with no offsets uses vanilla's per-cell test. So does any
 * runtime failure during the shifted clip, which is reported once and then rerun.
 */
package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Clips rays against shifted blocks over the same traversal vanilla uses, classifying each cell
 * through an override.
 */
public final class OffsetClip {
	/** Slack for hit points landing on a cell boundary. */
	private static final double EPSILON = 1.0E-7;

	private OffsetClip() {}

	public static BlockHitResult clip(BlockGetter level, ClipContext c) {
		if (!Offsets.mayHaveOffsets(level)) {
			return vanillaClip(level, c);
		}

		try {
			// traverseBlocks visits cells in order from start to end and stops at the first cell
			// whose function returns non-null. When no cell produces a hit, the result comes from
			// miss.
			return BlockGetter.traverseBlocks(c.getFrom(), c.getTo(), c, (context, pos) -> cell(level, context, pos), OffsetClip::miss);
		} catch (RuntimeException e) {
			FailSafe.report("ray cast", e);
			// The whole ray is cast again unshifted, so a failure partway through never returns a
			// partial result.
			return vanillaClip(level, c);
		}
	}

	/**
	 * The nearest hit within a cell: its own block, and any shifted lower neighbor whose shape
	 * reaches into the cell, compared against the cell's fluid.
	 */
	private static @Nullable BlockHitResult cell(BlockGetter level, ClipContext context, BlockPos pos) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		BlockHitResult block = null;
		double blockDistance = Double.MAX_VALUE;
		BlockState state = level.getBlockState(pos);
		BlockHitResult own = level.clipWithInteractionOverride(from, to, pos, context.getBlockShape(state, level, pos), state);

		// An unshifted block's hit counts wherever it lands; a shifted one only inside its cell.
		if (own != null && (Offsets.get(level, pos) == 0 || inside(own.getLocation(), pos))) {
			block = own;
			blockDistance = from.distanceToSqr(own.getLocation());
		}

		// Offset components run from 0 to 15 sixteenths, so a shift only ever reaches toward
		// higher coordinates. The seven neighbors at lower x, y or z are therefore the only blocks
		// that can reach into this cell.
		for (int dx = -1; dx <= 0; dx++) {
			for (int dy = -1; dy <= 0; dy++) {
				for (int dz = -1; dz <= 0; dz++) {
					// The offset is checked before the state is loaded, so unshifted neighbors
					// cost one lookup.
					if (((dx | dy | dz) != 0) && Offsets.get(level, pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz) != 0) {
						BlockPos neighbor = new BlockPos(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
						BlockState neighborState = level.getBlockState(neighbor);
						BlockHitResult hit = level.clipWithInteractionOverride(from, to, neighbor, context.getBlockShape(neighborState, level, neighbor), neighborState);

						if (hit != null && inside(hit.getLocation(), pos)) {
							double distance = from.distanceToSqr(hit.getLocation());

							// The comparison is strict, so on a tie the hit found earlier is kept,
							// and the own block is checked first.
							if (distance < blockDistance) {
								block = hit;
								blockDistance = distance;
							}
						}
					}
				}
			}
		}

		FluidState fluidState = level.getFluidState(pos);
		BlockHitResult liquid = context.getFluidShape(fluidState, level, pos).clip(from, to, pos);
		double liquidDistance = liquid == null ? Double.MAX_VALUE : from.distanceToSqr(liquid.getLocation());
		// As in vanilla, a block hit wins over a fluid hit at equal distance.
		return blockDistance <= liquidDistance ? block : liquid;
	}

	private static boolean inside(Vec3 point, BlockPos cell) {
		// EPSILON widens the bounds slightly. A point at x = 4.0 therefore counts as inside both
		// cell 3 and cell 4, which keeps hits on a shared face.
		return point.x >= cell.getX() - EPSILON && point.x <= cell.getX() + 1 + EPSILON
			&& point.y >= cell.getY() - EPSILON && point.y <= cell.getY() + 1 + EPSILON
			&& point.z >= cell.getZ() - EPSILON && point.z <= cell.getZ() + 1 + EPSILON;
	}

	private static BlockHitResult miss(ClipContext context) {
		// delta points from the ray's end back toward its start; the miss reports the nearest
		// direction to it at the end position.
		Vec3 delta = context.getFrom().subtract(context.getTo());
		return BlockHitResult.miss(context.getTo(), Direction.getApproximateNearest(delta.x, delta.y, delta.z), BlockPos.containing(context.getTo()));
	}

	/**
	 * Vanilla's per-cell test, for worlds without shifted cells and as the fallback on failure.
	 */
	private static BlockHitResult vanillaClip(BlockGetter level, ClipContext c) {
		return BlockGetter.traverseBlocks(c.getFrom(), c.getTo(), c, (context, pos) -> {
			BlockState blockState = level.getBlockState(pos);
			FluidState fluidState = level.getFluidState(pos);
			Vec3 from = context.getFrom();
			Vec3 to = context.getTo();
			VoxelShape blockShape = context.getBlockShape(blockState, level, pos);
			BlockHitResult blockResult = level.clipWithInteractionOverride(from, to, pos, blockShape, blockState);
			VoxelShape fluidShape = context.getFluidShape(fluidState, level, pos);
			BlockHitResult liquidResult = fluidShape.clip(from, to, pos);
			double blockDistance = blockResult == null ? Double.MAX_VALUE : from.distanceToSqr(blockResult.getLocation());
			double liquidDistance = liquidResult == null ? Double.MAX_VALUE : from.distanceToSqr(liquidResult.getLocation());
			return blockDistance <= liquidDistance ? blockResult : liquidResult;
		}, OffsetClip::miss);
	}
}
