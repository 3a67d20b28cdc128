// Stand-in for Minecraft's SubmitNodeCollector (net.minecraft.client.renderer): records what a frame draws instead of drawing it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    /** A block entity of the block at pos, drawn with its model origin at the world position at. */
    public record BlockEntityNode(BlockState state, BlockPos pos, Vec3 at) {
    }

    public final List<BlockEntityNode> blockEntities = new ArrayList<>();

    public void submitBlockEntity(BlockEntityRenderState state, PoseStack poseStack, CameraRenderState camera) {
        Vector3f t = poseStack.pose().getTranslation(new Vector3f());
        blockEntities.add(new BlockEntityNode(state.blockState, state.blockPos, camera.pos.add(t.x, t.y, t.z)));
    }
}
