/*
 * Wraps BlockStateBase.randomTick so that the vanilla tick runs inside a Growth scope for this
 * level, position and block, and with the block's own offset set as the observed offset. Both
 * scopes are closed in a finally block, in reverse order of opening.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.galmedor.freeplacement.core.Growth;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/** Runs each random tick inside a {@link Growth} scope, with the block's own offset being observed. */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class GrowthMixin {

    @WrapMethod(method = "randomTick")
    private void freeplacement$growAtOffset(ServerLevel level, BlockPos pos, RandomSource random,
            Operation<Void> original) {
        // Growth.begin returns a token for the scope it replaces, and Growth.end takes it back to
        // restore that scope.
        Object previous = Growth.begin(level, pos,
                ((BlockState) (Object) this).getBlock(), false);
        // The observing scope opens after the Growth scope, so it is closed first.
        short previousOffset = Offsets.beginObserving(Offsets.get(level, pos));
        try {
            original.call(level, pos, random);
        } finally {
            // Restoring in reverse order keeps nested ticks unwinding cleanly even if the vanilla
            // tick throws.
            Offsets.endObserving(previousOffset);
            Growth.end(previous);
        }
    }
}
