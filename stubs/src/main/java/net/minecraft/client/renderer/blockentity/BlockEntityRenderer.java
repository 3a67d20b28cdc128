// Stand-in for Minecraft's BlockEntityRenderer (net.minecraft.client.renderer.blockentity): submits a block entity's drawing.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Only submit is declared here, whereas Minecraft's interface also creates and fills the render
 * state.
 */
public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
