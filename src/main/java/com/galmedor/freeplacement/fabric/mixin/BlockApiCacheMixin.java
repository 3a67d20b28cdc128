/*
 * Short-circuits a cached block API lookup at the start of its find method: it reads the cache's
 * own level and position and returns null whenever NeighbourAccess reports access blocked for the
 * lookup context.
 */
package com.galmedor.freeplacement.fabric.mixin;

import com.galmedor.freeplacement.core.NeighbourAccess;

import net.fabricmc.fabric.impl.lookup.block.BlockApiCacheImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes a cached block API lookup find nothing when {@link NeighbourAccess} blocks access to the
 * cached position for the given context.
 */
@Mixin(value = BlockApiCacheImpl.class, remap = false)
public abstract class BlockApiCacheMixin {

    /**
     * The cache's server level, used as the world passed to NeighbourAccess.
     */
    @Shadow @Final private ServerLevel level;

    @Shadow @Final private BlockPos pos;

    /**
     * Cancellable, so the injected code can end find with its own result.
     */
    @Inject(method = "find", at = @At("HEAD"), cancellable = true)
    private void freeplacement$onlyWhenAligned(BlockState state, Object context,
                                               CallbackInfoReturnable<Object> cir) {
        // The block state argument plays no part in the check.
        if (NeighbourAccess.blocked(level, pos, context)) {
            // Setting a return value cancels find, so its own lookup never runs.
            cir.setReturnValue(null);
        }
    }
}
