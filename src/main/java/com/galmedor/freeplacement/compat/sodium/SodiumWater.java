package com.galmedor.freeplacement.compat.sodium;

import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Fluid lookups for Sodium's render view that take offset blocks into account.
 */
public final class SodiumWater {

  private SodiumWater() {}

  /**
   * A position's fluid: an empty fluid becomes water where the offsets report water.
   */
  public static FluidState waterOf(BlockGetter level, BlockPos pos, FluidState fluid) {
    // A fluid already present is kept as is; the offset water check only runs for an empty fluid.
    return !fluid.isEmpty() || !Offsets.hasWater(level, pos.getX(), pos.getY(), pos.getZ())
        ? fluid
        : Fluids.WATER.getSource(false);
  }

  /**
   * A position's block as seen by the water queries: the state itself with no offset, water where
   * the offsets report water, otherwise air unless the state holds a fluid.
   */
  public static BlockState asSeenByWater(BlockGetter level, BlockPos pos, BlockState state) {
    // A position with no offset is passed through unchanged, so on-grid blocks cost a single
    // lookup.
    if (Offsets.get(level, pos) == 0) {
      return state;
    }
    if (Offsets.hasWater(level, pos.getX(), pos.getY(), pos.getZ())) {
      return Blocks.WATER.defaultBlockState();
    }
    // An offset block with no fluid of its own reads as air to water queries, while a waterlogged
    // one keeps its state.
    return state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : state;
  }
}
