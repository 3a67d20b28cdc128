/*
 * Extends the ceiling hanging sign's canSurvive result by falling back to a footprint support
 * check for signs that may be offset.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A hanging sign that fails the vanilla check may still survive if its footprint is supported. */
@Mixin(CeilingHangingSignBlock.class)
public abstract class CeilingHangingSignBlockMixin {

    @ModifyReturnValue(method = "canSurvive", at = @At("RETURN"))
    private boolean freeplacement$hangsFromItsTop(boolean survives, BlockState state, LevelReader level,
            BlockPos pos) {
        // The vanilla result is kept when it is already true. It is also kept when the sign's cell
        // has no offset and Offsets reports that the level may hold none. Only the remaining cases
        // reach the footprint check.
        if (survives || (Offsets.get(level, pos) == 0 && !Offsets.mayHaveOffsets(level))) return survives;
        return PlacementLogic.footprintSupported(level, pos, state, true);
    }
}
