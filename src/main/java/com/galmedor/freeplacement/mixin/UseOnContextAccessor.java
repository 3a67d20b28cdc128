package com.galmedor.freeplacement.mixin;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the raw block hit a {@link UseOnContext} was built from. */
@Mixin(UseOnContext.class)
public interface UseOnContextAccessor {
    /**
     * The invoker name must match UseOnContext's own getHitResult method.
     */
    @Invoker("getHitResult")
    BlockHitResult freeplacement$getHitResult();
}
