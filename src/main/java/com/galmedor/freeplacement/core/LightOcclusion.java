package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Decides whether light is blocked between two cells when shifted light-stopping blocks reach
 * into them from neighboring cells.
 */
public final class LightOcclusion {
	private LightOcclusion() {}

	/**
	 * @param engine the light engine
	 * @param fromState the state being crossed from
	 * @param toState the neighbor state by the same direction
	 * @param direction from the first block into the second
	 * @param fromNode the packed position being crossed from
	 */
	public static boolean occludes(Engine engine, BlockState fromState, BlockState toState, Direction direction, long fromNode) {
		// Levels without offsets report no occlusion here and read no chunk.
		if (!Offsets.mayHaveOffsets(engine.freeplacement$level())) {
			return false;
		}

		int x = BlockPos.getX(fromNode);
		int y = BlockPos.getY(fromNode);
		int z = BlockPos.getZ(fromNode);
		VoxelShape fromCover = coverage(engine, x, y, z);
		VoxelShape toCover = coverage(engine, x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());

		// When nothing reaches into either cell, this test adds nothing.
		if (fromCover.isEmpty() && toCover.isEmpty()) {
			return false;
		}

		// Each side's face joins its own occlusion face with what shifted neighbors cover on that
		// face.
		VoxelShape fromFace = Shapes.or(LightEngine.getOcclusionShape(fromState, direction), fromCover.getFaceShape(direction));
		VoxelShape toFace = Shapes.or(LightEngine.getOcclusionShape(toState, direction.getOpposite()), toCover.getFaceShape(direction.getOpposite()));
		return Shapes.faceShapeOccludes(fromFace, toFace);
	}

	/**
	 * The local shapes of light-stopping blocks reaching into a position from shifted neighbors,
	 * clipped to the position's block.
	 */
	private static VoxelShape coverage(Engine engine, int x, int y, int z) {
		VoxelShape covered = Shapes.empty();
		BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();

		// Offsets are never negative, so only the cell itself and its neighbors at -1 on each axis
		// can reach in. That makes 8 candidates.
		for (int dx = 0; dx <= 1; dx++) {
			for (int dz = 0; dz <= 1; dz++) {
				// The chunk is taken from x - dx and z - dz, so candidates across a chunk edge read
				// the neighboring chunk. One lookup serves both y candidates.
				LightChunk chunk = engine.freeplacement$chunk((x - dx) >> 4, (z - dz) >> 4);
				ChunkOffsets offsets = chunk instanceof OffsetHolder holder ? holder.freeplacement$getOffsets() : null;

				if (offsets == null) {
					continue;
				}

				for (int dy = 0; dy <= 1; dy++) {
					short offset = Offsets.offsetBits(offsets.get(ChunkOffsets.key(x - dx, y - dy, z - dz)));

					// A neighbor only reaches this cell along the axes it is shifted on.
					if (offset == 0 || (dx == 1 && OffsetMath.x(offset) == 0) || (dy == 1 && OffsetMath.y(offset) == 0) || (dz == 1 && OffsetMath.z(offset) == 0)) {
						continue;
					}

					BlockState state = chunk.getBlockState(cell.set(x - dx, y - dy, z - dz));

					if (stopsLight(state)) {
						// A block that does not use its shape for occlusion counts as a full cube.
						VoxelShape shape = state.useShapeForLightOcclusion() ? state.getOcclusionShape() : Shapes.block();
						// Moves the shape into this cell's frame. For example, a neighbor at dx = 1
						// shifted 8/16 on x spans -0.5 to 0.5, so it covers half of this cell.
						covered = Shapes.or(covered, shape.move(OffsetMath.dx(offset) - dx, OffsetMath.dy(offset) - dy, OffsetMath.dz(offset) - dz));
					}
				}
			}
		}

		// Clipping to the unit block drops any part that pokes out past this cell.
		return covered.isEmpty() ? covered : Shapes.join(covered, Shapes.block(), BooleanOp.AND);
	}

	private static boolean stopsLight(BlockState state) {
		// Light-emitting blocks never count. Otherwise a block stops light if it can occlude and
		// either fully dampens or uses its shape.
		return state.getLightEmission() == 0
			&& state.canOcclude()
			&& (state.getLightDampening() >= 15 || state.useShapeForLightOcclusion());
	}

	public interface Engine {
		/**
		 * The chunk at the given chunk coordinates, or null where none is available.
		 */
		@Nullable
		LightChunk freeplacement$chunk(int chunkX, int chunkZ);

		BlockGetter freeplacement$level();
	}
}
