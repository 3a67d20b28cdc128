/*
 * Tags each block entity's render state with its block's offset, then shifts the drawing by that
 * offset. During extraction, the offset goes onto the state through MovingOffset, which
 * BlockEntityRenderStateMixin adds to render states. At submit time the wrapper reads it back from
 * the state, not from the world, so extraction must run before submit for the same state. A zero
 * offset takes the untouched path.
 */
package com.galmedor.freeplacement.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.galmedor.freeplacement.core.MovingOffset;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Draws block entities at their block's offset.
 *
 * <p>Two pieces: while a render state is extracted, its block's offset is copied onto it, and the renderer's
 * {@code submit} call is wrapped in a pose stack push/translate/pop using that stored offset.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public abstract class BlockEntityRenderDispatcherMixin {

    /**
     * Returns the state unchanged. When the state is null or the block entity has no level,
     * nothing is written, and the state keeps whatever offset it already held.
     */
    @ModifyReturnValue(method = "tryExtractRenderState*", at = @At("RETURN"))
    private BlockEntityRenderState freeplacement$recordOffset(BlockEntityRenderState state, @Local(argsOnly = true) BlockEntity blockEntity) {
        if (state != null && blockEntity.getLevel() != null) {
            // A block entity that is itself a MovingOffset supplies its own current offset. Any
            // other block entity is looked up by level and position.
            short offset = blockEntity instanceof MovingOffset moving ? moving.freeplacement$getMovedOffset()
                    : Offsets.get(blockEntity.getLevel(), blockEntity.getBlockPos());
            ((MovingOffset) state).freeplacement$setMovedOffset(offset);
        }
        return state;
    }

    @WrapOperation(method = "submit", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/blockentity/BlockEntityRenderer;submit(Lnet/minecraft/client/renderer/blockentity/state/BlockEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V"))
    private void freeplacement$offset(BlockEntityRenderer<?, BlockEntityRenderState> renderer, BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera, Operation<Void> original) {
        // This is the value stored during extraction; 0 means the block is drawn where vanilla
        // puts it, with no extra pose entry.
        short offset = ((MovingOffset) state).freeplacement$getMovedOffset();
        if (offset == 0) {
            original.call(renderer, state, poseStack, collector, camera);
            return;
        }
        // The push and pop confine the translation to this one renderer, so later block entities
        // on the same pose stack are not shifted.
        poseStack.pushPose();
        // OffsetMath turns the single short into separate x, y and z translation amounts.
        poseStack.translate(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset));
        // The finally block pops even if the renderer throws, keeping the pose stack balanced.
        try {
            original.call(renderer, state, poseStack, collector, camera);
        } finally {
            poseStack.popPose();
        }
    }
}
