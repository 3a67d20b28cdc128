package com.galmedor.freeplacement.fabric.mixin;

import com.galmedor.freeplacement.core.NeighbourAccess;

import net.fabricmc.fabric.impl.lookup.block.BlockApiLookupImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes a direct block API lookup find nothing when {@link NeighbourAccess} blocks access to the
 * looked-up position for the given context, the same way as the cached lookup.
 */
@Mixin(value = BlockApiLookupImpl.class, remap = false)
public abstract class BlockApiLookupMixin {

    /**
     * Runs before any registered provider is asked, so a blocked position never reaches one.
     */
    @Inject(method = "find", at = @At("HEAD"), cancellable = true)
    private void freeplacement$onlyWhenAligned(Level level, BlockPos pos, BlockState state,
                                               BlockEntity blockEntity, Object context,
                                               CallbackInfoReturnable<Object> cir) {
        // Only position and context decide; state and block entity are not consulted.
        if (NeighbourAccess.blocked(level, pos, context)) {
            // Same null result as the cached lookup, so both paths agree.
            cir.setReturnValue(null);
        }
    }
}
