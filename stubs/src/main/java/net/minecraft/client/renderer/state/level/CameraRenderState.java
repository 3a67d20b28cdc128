// Stand-in for Minecraft's CameraRenderState (net.minecraft.client.renderer.state.level): where the camera is this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    /** The block that hides the view from the camera, if any. */
    public @Nullable BlockState viewBlockingState;
}
