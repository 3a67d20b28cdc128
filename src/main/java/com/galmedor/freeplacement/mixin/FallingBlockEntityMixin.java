package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.MovingOffset;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A block that falls keeps its horizontal offset: the entity starts at the moved position and the block
 * lands with that offset. The offset rides a {@link MovingOffset} on the entity and is saved with it.
 */
@Mixin(FallingBlockEntity.class)
public abstract class FallingBlockEntityMixin extends Entity implements MovingOffset {

    @Unique private short freeplacement$offset;

    private FallingBlockEntityMixin() {
        // This constructor is only there so the class compiles against Entity's constructor, and
        // it is never run.
        super(null, null);
    }

    @Override
    public short freeplacement$getMovedOffset() {
        return freeplacement$offset;
    }

    @Override
    public void freeplacement$setMovedOffset(short offset) {
        this.freeplacement$offset = offset;
    }

    /** Spawned by {@code FallingBlock.fall}: inherit the moved block's offset and start the entity at its position. */
    @WrapOperation(method = "fall", at = @At(value = "NEW", target =
            "(Lnet/minecraft/world/level/Level;DDDLnet/minecraft/world/level/block/state/BlockState;)Lnet/minecraft/world/entity/item/FallingBlockEntity;"))
    private static FallingBlockEntity freeplacement$fallFromOffset(Level level, double x, double y, double z,
            BlockState state, Operation<FallingBlockEntity> original) {
        FallingBlockEntity entity = original.call(level, x, y, z, state);
        // x, y and z lie inside the cell being dropped, so containing them yields that cell and
        // its offset.
        short offset = Offsets.get(level, BlockPos.containing(x, y, z));
        if (offset != 0) {
            MovingOffset moving = (MovingOffset) entity;
            // Only the horizontal part rides the entity, and the height is rebuilt on landing.
            // Because the stored value is nonzero only when x or z is, the field can be zero while
            // the block had a height offset.
            moving.freeplacement$setMovedOffset(OffsetMath.pack(OffsetMath.x(offset), 0, OffsetMath.z(offset)));
            // The full offset, height included, moves the entity's start so that it appears where
            // the moved block was drawn.
            entity.snapTo(x + OffsetMath.dx(offset), y + OffsetMath.dy(offset), z + OffsetMath.dz(offset),
                    entity.getYRot(), entity.getXRot());
        }
        return entity;
    }

    /** The landing cell is the entity's own cell, shifted back off its offset. */
    @ModifyExpressionValue(method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/item/FallingBlockEntity;blockPosition()Lnet/minecraft/core/BlockPos;"))
    private BlockPos freeplacement$landingCell(BlockPos pos) {
        short offset = freeplacement$offset;
        // The horizontal shift is undone to find the cell the block fell from. For example, with
        // dx 0.75 and getX() 11.25, the cell is x 10 rather than 11.
        return offset == 0 ? pos : BlockPos.containing(
                getX() - OffsetMath.dx(offset), getY(), getZ() - OffsetMath.dz(offset));
    }

    /** An entity resting on something has landed, even if the block below counts as free. */
    @ModifyExpressionValue(method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/FallingBlock;isFree(Lnet/minecraft/world/level/block/state/BlockState;)Z"))
    private boolean freeplacement$restingOnSomething(boolean free) {
        // The entity can rest on a shifted shape above a cell that isFree reports as open.
        // onGround counts that as landed, so the block does not keep falling.
        return free && !onGround();
    }

    /**
     * Places the block with the horizontal offset it fell with and a height, in sixteenths, taken from
     * where the entity rests within the landing cell.
     */
    @WrapOperation(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"))
    private boolean freeplacement$landAtOffset(Level level, BlockPos pos, BlockState state,
            Operation<Boolean> original) {
        // The height is the entity's rise inside the landing cell in sixteenths. For example, y
        // 64.4 in cell 64 gives 0.4 * 16 = 6.4, which rounds to 6. Clamping keeps it in 0..15, and
        // resting below the cell base gives 0.
        int height = Mth.clamp(
                (int) Math.round((getY() - pos.getY()) * OffsetMath.UNITS), 0, 15);
        short offset = OffsetMath.pack(
                OffsetMath.x(freeplacement$offset), height, OffsetMath.z(freeplacement$offset));

        // With no offset at all, the block is placed exactly as vanilla would, with no pending
        // entry.
        if (offset == 0) {
            return original.call(level, pos, state);
        }
        // The pending offset is registered before setBlockAndUpdate so it is in force while the
        // block is placed. endPending runs in finally so a throwing placement does not leave it
        // set for the next one.
        Offsets.beginPending(pos, offset);
        try {
            return original.call(level, pos, state);
        } finally {
            Offsets.endPending();
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void freeplacement$save(ValueOutput out, CallbackInfo ci) {
        // Zero is not written, and loading treats a missing key as 0, so both read back alike.
        if (freeplacement$offset != 0) {
            out.putShort("freeplacement:offset", freeplacement$offset);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void freeplacement$load(ValueInput in, CallbackInfo ci) {
        freeplacement$offset = in.getShortOr("freeplacement:offset", (short) 0);
    }
}
