/*
 * Carries a block's offset through a piston move. A moving block entity takes the offset of the
 * cell it came from when it gets its level, saves and loads it under its own key, shifts its
 * collision shape by it, and wraps both landing writes so the placed block receives it through
 * Offsets.beginPending and endPending. A zero offset means none, and then every path behaves as
 * vanilla.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.MovingOffset;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries the offset of a block moved by a piston. The offset is saved and
 * loaded with the block entity, moves its collision shape, and is handed to
 * the block when it lands.
 */
@Mixin(PistonMovingBlockEntity.class)
public abstract class PistonMovingBlockEntityMixin implements MovingOffset {
    /**
     * Zero means no offset; OffsetMath turns a nonzero value into per-axis shifts.
     */
    @Unique private short freeplacement$movedOffset;

    @Override
    public short freeplacement$getMovedOffset() {
        return freeplacement$movedOffset;
    }

    @Override
    public void freeplacement$setMovedOffset(short offset) {
        freeplacement$movedOffset = offset;
    }

    // A block set moving takes the offset its cell had, kept for the rest of the tick if the cell was cleared first.
    @Inject(method = "setLevel", at = @At("TAIL"))
    private void freeplacement$takeOffset(Level level, CallbackInfo ci) {
        PistonMovingBlockEntity self = (PistonMovingBlockEntity) (Object) this;
        // Only an empty value is filled, so an offset already present, such as one set through the
        // setter or loaded from save, is kept.
        if (freeplacement$movedOffset == 0) {
            // The source cell is one step against the movement; a block pushed east into (10,64,5)
            // reads the offset of (9,64,5).
            freeplacement$setMovedOffset(Offsets.getOrRecent(level,
                    self.getBlockPos().relative(self.getMovementDirection().getOpposite())));
        }
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void freeplacement$save(ValueOutput output, CallbackInfo ci) {
        // Zero is not written, and loading defaults to zero, so entities without an offset
        // round-trip the same.
        if (freeplacement$movedOffset != 0) {
            output.putShort("freeplacement:offset", freeplacement$movedOffset);
        }
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void freeplacement$load(ValueInput input, CallbackInfo ci) {
        // Always assigns, so a missing key resets the field to zero.
        freeplacement$movedOffset = input.getShortOr("freeplacement:offset", (short) 0);
    }

    // The moving block collides where it is drawn.
    @ModifyReturnValue(method = "getCollisionShape", at = @At("RETURN"))
    private VoxelShape freeplacement$collideAtOffset(VoxelShape shape) {
        short offset = freeplacement$movedOffset;

        // A full cube with dx 0.25 then spans x 0.25..1.25 relative to its block; empty shapes are
        // returned as they are.
        return offset != 0 && !shape.isEmpty()
                ? shape.move(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset))
                : shape;
    }

    // Both landing writes place the block with the carried offset pending, so
    // the landed block keeps it.
    @WrapOperation(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private static boolean freeplacement$landAtOffset(Level level, BlockPos pos, BlockState state, int flags,
                                                      Operation<Boolean> original,
                                                      @Local(argsOnly = true) PistonMovingBlockEntity entity) {
        // This handler is static, so the offset is read from the entity argument captured with
        // @Local.
        short offset = ((MovingOffset) entity).freeplacement$getMovedOffset();

        // Air writes get no pending offset, so only a real landed block takes it.
        if (offset == 0 || state.isAir()) {
            return original.call(level, pos, state, flags);
        }

        // The pending offset covers just this one write; finally ends it even when placement
        // throws, so it cannot reach a later write.
        Offsets.beginPending(pos, offset);
        try {
            return original.call(level, pos, state, flags);
        } finally {
            Offsets.endPending();
        }
    }

    @WrapOperation(method = "finalTick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"))
    private boolean freeplacement$landEarlyAtOffset(Level level, BlockPos pos, BlockState state,
                                                    Operation<Boolean> original) {
        // finalTick is an instance method, so the field is read directly.
        short offset = freeplacement$movedOffset;

        if (offset == 0 || state.isAir()) {
            return original.call(level, pos, state);
        }

        Offsets.beginPending(pos, offset);
        try {
            return original.call(level, pos, state);
        } finally {
            Offsets.endPending();
        }
    }
}
