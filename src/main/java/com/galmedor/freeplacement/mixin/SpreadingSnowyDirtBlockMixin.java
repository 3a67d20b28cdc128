package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SpreadingSnowyDirtBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Grass also counts as covered when a solid offset block reaches into the space above it.
 */
@Mixin(SpreadingSnowyDirtBlock.class)
public abstract class SpreadingSnowyDirtBlockMixin {

  /**
   * This can only turn true into false; a result already false is returned unchanged.
   */
  @ModifyReturnValue(method = "canBeGrass", at = @At("RETURN"))
  private static boolean freeplacement$coveredByOffsetBlock(
      boolean alive, BlockState state, LevelReader level, BlockPos pos) {
    // Offset blocks in the cells at and below/behind the space above can overlap it.
    if (alive && Offsets.mayHaveOffsets(level)) {
      BlockPos above = pos.above();
      // Shrinking by 1e-4 keeps a box that only shares a face with the space from counting as
      // overlap.
      AABB space = new AABB(above).deflate(1.0e-4);
      // The eight cells from (-1,-1,-1) to the space itself.
      for (BlockPos hit : BlockPos.betweenClosed(above.offset(-1, -1, -1), above)) {
        short packed = Offsets.get(level, hit);
        // On-grid blocks are skipped because vanilla's own check already covers them.
        if (packed != 0
            && level.getBlockState(hit).isSolidRender(level, hit)
            && new AABB(hit)
                .move(
                    OffsetMath.dx(packed), OffsetMath.dy(packed), OffsetMath.dz(packed))
                .intersects(space)) {
          return false;
        }
      }
    }
    return alive;
  }
}
