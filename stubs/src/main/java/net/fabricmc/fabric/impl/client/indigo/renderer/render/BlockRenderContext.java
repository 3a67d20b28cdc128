// Stand-in for Fabric's Indigo BlockRenderContext: renders one block model, placed at its position plus the state's offset.
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockRenderContext {
    /** Returns the origin the model is drawn at. */
    public Vec3 render(BlockGetter level, BlockState state, BlockPos pos) {
        return new Vec3(pos.getX(), pos.getY(), pos.getZ()).add(state.getOffset(level, pos));
    }
}
