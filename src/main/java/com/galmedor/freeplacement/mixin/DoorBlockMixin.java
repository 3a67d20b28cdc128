/*
 * Extends the door's canSurvive result for lower halves that may be offset, falling back to a
 * footprint support check.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A lower door half that fails the vanilla check may still survive if its footprint is supported. */
@Mixin(DoorBlock.class)
public abstract class DoorBlockMixin {

    @ModifyReturnValue(method = "canSurvive", at = @At("RETURN"))
    private boolean freeplacement$standsOnItsFootprint(boolean survives, BlockState state,
            LevelReader level, BlockPos pos) {
        // The vanilla result is kept when it is true, when the state is an upper half, or when the
        // cell has no offset and the level may hold none. Only an offset-capable lower half that
        // vanilla rejects reaches the footprint check.
        if (survives || state.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER
                || (Offsets.get(level, pos) == 0 && !Offsets.mayHaveOffsets(level))) return survives;
        return PlacementLogic.footprintSupported(level, pos, state);
    }
}
