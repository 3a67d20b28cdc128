package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.properties.RailShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * An off-grid flat rail that vanilla would remove stays as long as its
 * footprint is supported per {@link PlacementLogic#footprintSupported}.
 */
@Mixin(BaseRailBlock.class)
public abstract class BaseRailBlockMixin {

    /**
     * Can only keep a rail that vanilla removes, never remove one vanilla keeps. On-grid and
     * sloped rails are unaffected.
     */
    @ModifyReturnValue(method = "shouldBeRemoved", at = @At("RETURN"))
    private static boolean freeplacement$heldByItsBase(boolean remove, BlockPos pos, Level level, RailShape shape) {
        // Slopes and grid rails keep vanilla's result.
        if (remove && !shape.isSlope() && Offsets.get(level, pos) != 0)
        {
            remove = !PlacementLogic.footprintSupported(level, pos, level.getBlockState(pos));
        }

        return remove;
    }
}
