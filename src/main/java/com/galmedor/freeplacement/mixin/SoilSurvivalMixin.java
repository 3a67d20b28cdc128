package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.PathBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Farmland and dirt paths also fail to survive when something occupies the space above them once
 *  offsets are taken into account. Only checked on a real {@link Level}; other level readers keep
 *  the vanilla result. */
@Mixin({FarmlandBlock.class, PathBlock.class})
public abstract class SoilSurvivalMixin {
    // Can only turn survival off; a vanilla failure stays a failure.
    @ModifyReturnValue(method = "canSurvive", at = @At("RETURN"))
    private boolean freeplacement$solidReallyAbove(
            final boolean vanilla, final BlockState state, final LevelReader level, final BlockPos pos) {
        // Readers that are not a full Level skip the extra check and keep the vanilla result.
        return vanilla && (!(level instanceof Level real) || !PlacementLogic.occupiedAbove(real, pos, true));
    }
}
