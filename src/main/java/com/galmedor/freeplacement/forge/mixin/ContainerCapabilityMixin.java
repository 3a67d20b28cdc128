/*
 * Makes these container block entities report no capability on a side whenever
 * NeighbourAccess.blocked says that side is blocked at their level and position; otherwise
 * getCapability runs as normal.
 */
package com.galmedor.freeplacement.forge.mixin;

import com.galmedor.freeplacement.core.NeighbourAccess;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hide container capabilities from a side when {@link NeighbourAccess#blocked} reports that side
 * as blocked for this block entity's position.
 */
@Mixin({
        // Each listed class is targeted on its own, so the check runs at the head of the
        // getCapability that class itself declares.
        BaseContainerBlockEntity.class,
        ChestBlockEntity.class,
        AbstractFurnaceBlockEntity.class,
        BrewingStandBlockEntity.class,
        ChiseledBookShelfBlockEntity.class
})
public abstract class ContainerCapabilityMixin {

    // The remap flag is false because getCapability is a Forge method, not a game method with
    // mapped names.
    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true, remap = false)
    private <T> void freeplacement$onlyWhenAligned(Capability<T> capability, @Nullable Direction side,
                                                   CallbackInfoReturnable<LazyOptional<T>> callback) {
        // The cast through Object compiles because the mixin class is not a BlockEntity type; at
        // runtime this is the target instance.
        BlockEntity self = (BlockEntity) (Object) this;
        if (NeighbourAccess.blocked(self.m_58904_(), self.m_58899_(), side)) {
            // Setting a return value cancels the call, so the original lookup is skipped and
            // callers get an empty optional.
            callback.setReturnValue(LazyOptional.empty());
        }
    }
}
