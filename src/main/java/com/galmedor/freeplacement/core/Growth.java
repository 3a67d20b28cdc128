package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AzaleaBlock;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.BigDripleafBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BuddingAmethystBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.MultifaceSpreadeableBlock;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.NetherFungusBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.VineBlock;

import org.jspecify.annotations.Nullable;

/**
 * Carries an offset across a growth step, so a shoot grows at the offset of the thing it grows from.
 */
public final class Growth {
	public enum Mode {
		/** Growth from the block itself: the offset is read at the block's position and carried unchanged. */
		SOURCE,
		/** Growth from the surface below: each grown cell reads the offset under it. */
		SURFACE
	}

	/**
	 * The level is recorded so that a scope opened for one level gives no offsets to another level
	 * on the same thread.
	 */
	private record Scope(Level level, Mode mode, short offset) {}

	/**
	 * Per thread, so growth on one thread never sees another thread's scope.
	 */
	private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

	private Growth() {
	}

	/**
	 * Blocks that grow more of themselves.
	 *
	 * @param bonemeal whether it is bonemeal making the growth decision
	 */
	public static boolean growsFromItself(Block block, boolean bonemeal) {
		return block instanceof SaplingBlock
			|| block instanceof AzaleaBlock
			|| block instanceof StemBlock
			|| block instanceof CropBlock
			|| block instanceof CactusBlock
			|| block instanceof SugarCaneBlock
			|| block instanceof BambooStalkBlock
			|| block instanceof BambooSaplingBlock
			|| block instanceof GrowingPlantHeadBlock
			|| block instanceof ChorusFlowerBlock
			|| block instanceof NetherFungusBlock
			|| block instanceof TallGrassBlock
			|| block instanceof DoublePlantBlock
			|| block instanceof BigDripleafBlock
			|| block instanceof SeagrassBlock
			|| block instanceof VineBlock
			|| block instanceof MultifaceSpreadeableBlock
			|| block instanceof BuddingAmethystBlock
			|| block instanceof PointedDripstoneBlock
			|| (bonemeal && block instanceof MushroomBlock);
	}

	/**
	 * Self-growers carry their own offset. Otherwise bonemeal and mushroom spreading read the
	 * surface below, and any other growth carries nothing.
	 */
	private static @Nullable Mode mode(Block block, boolean bonemeal) {
		if (growsFromItself(block, bonemeal)) {
			return Mode.SOURCE;
		}
		return bonemeal || block instanceof MushroomBlock ? Mode.SURFACE : null;
	}

	/**
	 * Opens the scope for one block's growth step.
	 *
	 * @return the outer scope to hand back to {@link #end}
	 */
	public static @Nullable Object begin(Level level, BlockPos pos, Block block, boolean bonemeal) {
		// The outer scope is captured first so that nested begin and end pairs unwind in order.
		Scope previous = CURRENT.get();
		Mode mode = mode(block, bonemeal);

		// When nothing opens, the outer scope stays current and nested growth inherits it.
		if (mode != null && Offsets.mayHaveOffsets(level)) {
			// A SURFACE scope stores 0 because its offsets are read per cell in offsetFor.
			CURRENT.set(new Scope(level, mode, mode == Mode.SOURCE ? Offsets.get(level, pos) : 0));
		}

		return previous;
	}

	/**
	 * Like {@link #begin} for a source whose offset is already known.
	 */
	public static @Nullable Object beginWith(Level level, short offset) {
		Scope previous = CURRENT.get();

		// A zero offset opens nothing, so the outer scope stays in force.
		if (offset != 0) {
			CURRENT.set(new Scope(level, Mode.SOURCE, offset));
		}

		return previous;
	}

	/**
	 * @param previous the scope to restore, as returned by {@link #begin}
	 */
	public static void end(@Nullable Object previous) {
		// Null means there was no outer scope, so the thread's slot is cleared entirely.
		if (previous == null) {
			CURRENT.remove();
		} else {
			CURRENT.set((Scope) previous);
		}
	}

	/**
	 * Whether a scope of this level is open.
	 */
	public static boolean active(Level level) {
		Scope scope = CURRENT.get();
		// Levels are compared by identity.
		return scope != null && scope.level == level;
	}

	/**
	 * The offset for a position being grown, zero outside a scope of this level.
	 */
	public static short offsetFor(Level level, BlockPos pos) {
		Scope scope = CURRENT.get();

		if (scope == null || scope.level != level) {
			return 0;
		}

		// SURFACE mode reads the offset of the cell below the grown position, so each cell follows
		// its own ground.
		return scope.mode == Mode.SOURCE ? scope.offset : Offsets.get(level, pos.below());
	}
}
