/*
 * Intercepts NeoForge block capability lookups at their start and returns null whenever
 * NeighbourAccess.blocked reports the level, position and context as blocked. In every other case
 * the original lookup runs unchanged. The optional state and block entity arguments are ignored by
 * the check.
 */
package com.galmedor.freeplacement.neoforge.mixin;

import com.galmedor.freeplacement.core.NeighbourAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Capability lookups return nothing when neighbour access is blocked for the given context.
 */
@Mixin(value = BlockCapability.class, remap = false)
public abstract class BlockCapabilityMixin {

    /**
     * Injecting at HEAD means a blocked lookup never reaches the normal capability lookup at all;
     * the Object return type matches the erased generic result.
     */
    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true)
    private void freeplacement$onlyWhenAligned(Level level, BlockPos pos, @Nullable BlockState state,
                                               @Nullable BlockEntity blockEntity, Object context,
                                               CallbackInfoReturnable<Object> cir) {
        // The context is passed through unchanged, so its type varies with the capability being
        // queried and may be null.
        if (NeighbourAccess.blocked(level, pos, context)) {
            // Setting the value on a cancellable callback cancels the method, so callers get null,
            // the usual no-capability result.
            cir.setReturnValue(null);
        }
    }
}
