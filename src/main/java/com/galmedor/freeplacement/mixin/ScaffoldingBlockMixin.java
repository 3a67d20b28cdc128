package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ScaffoldingBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ScaffoldingBlock.class)
public abstract class ScaffoldingBlockMixin {
    /**
     * Scaffolding that is offset, or in a level that may hold offsets, counts
     * as grounded (distance zero) when its footprint is supported, unless it
     * stands on scaffolding.
     */
    @ModifyReturnValue(method = "getDistance", at = @At("RETURN"))
    private static int freeplacement$groundedOnItsBase(int distance, BlockGetter level, BlockPos pos) {
        // Distance zero is already grounded, and a non-LevelReader cannot be checked for support.
        // Because && binds tighter than ||, the check is skipped only when neither the cell nor
        // the level has offsets. Scaffolding resting on scaffolding keeps the vanilla distance.
        if (distance == 0 || !(level instanceof LevelReader reader)
                || Offsets.get(level, pos) == 0 && !Offsets.mayHaveOffsets(level)
                || level.getBlockState(pos.below()).is(Blocks.SCAFFOLDING)) {
            return distance;
        }

        // Support is checked for the default scaffolding state; an unsupported footprint keeps the
        // vanilla distance.
        return PlacementLogic.footprintSupported(reader, pos, Blocks.SCAFFOLDING.defaultBlockState()) ? 0 : distance;
    }
}
