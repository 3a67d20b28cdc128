// Stand-in for Minecraft's BlockEntityRenderState (net.minecraft.client.renderer.blockentity.state): what a frame needs of a block entity.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState;
}
