// Stand-in for Minecraft's BlockEntityRenderDispatcher (net.minecraft.client.renderer.blockentity): extracts and submits block entities.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    /** The one renderer: records where each block entity is drawn. */
    private final BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer =
            (state, poseStack, collector, camera) -> collector.submitBlockEntity(state, poseStack, camera);

    /** A render state for a block entity in a level within maxDistance of the camera, else null. */
    public <E extends BlockEntity> @Nullable BlockEntityRenderState tryExtractRenderState(E blockEntity, Vec3 cameraPos, double maxDistance) {
        if (!blockEntity.hasLevel() || Vec3.atCenterOf(blockEntity.getBlockPos()).distanceTo(cameraPos) > maxDistance) {
            return null;
        }
        BlockEntityRenderState state = new BlockEntityRenderState();
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        return state;
    }

    /** Draws the state at its block, relative to the camera. */
    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(state.blockPos.getX() - camera.pos.x, state.blockPos.getY() - camera.pos.y, state.blockPos.getZ() - camera.pos.z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }
}
