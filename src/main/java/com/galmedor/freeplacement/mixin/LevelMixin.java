package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.Growth;
import com.galmedor.freeplacement.core.OffsetClip;
import com.galmedor.freeplacement.core.OffsetLevel;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Level.class)
public abstract class LevelMixin implements OffsetLevel {

    // Set once any offset has been recorded in this level; never cleared.
    @Unique private volatile boolean freeplacement$hasOffsets;

    @Override
    public boolean freeplacement$hasOffsets() {
        // The flag is volatile, so a mark made on one thread is seen by readers on others.
        return freeplacement$hasOffsets;
    }

    @Override
    public void freeplacement$markHasOffsets() {
        freeplacement$hasOffsets = true;
    }

    // While growth is active, a non-air, non-liquid block that would replace a
    // replaceable different block is refused when it does not fit at the
    // growth offset.
    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"), cancellable = true)
    private void freeplacement$growthFits(BlockPos pos, BlockState state, int flags, int recursionLeft,
                                          CallbackInfoReturnable<Boolean> cir) {
        Level level = (Level) (Object) this;

        // Air and liquids are never refused, so removals and fluid flow go through during growth.
        if (!Growth.active(level) || state.isAir() || state.getBlock() instanceof LiquidBlock) {
            return;
        }

        BlockState old = level.getBlockState(pos);

        // Only a write that replaces a replaceable block of another type is checked. Returning
        // false cancels the write and leaves the level unchanged.
        if (old.canBeReplaced() && !old.is(state.getBlock())
                && !PlacementLogic.fitsAt(level, pos, state, Growth.offsetFor(level, pos))) {
            cir.setReturnValue(false);
        }
    }

    // Ray clips against the level run against where shapes are drawn.
    public BlockHitResult clip(ClipContext context) {
        // Every clip on a level is handed to OffsetClip, which tests against where shapes are
        // drawn.
        return OffsetClip.clip((Level) (Object) this, context);
    }
}
