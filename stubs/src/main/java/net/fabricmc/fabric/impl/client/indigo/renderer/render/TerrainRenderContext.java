// Stand-in for Fabric's Indigo TerrainRenderContext: tessellates blocks of a chunk region, each at its position plus the state's offset.
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TerrainRenderContext {
    private final BlockGetter region;

    public TerrainRenderContext(BlockGetter region) { this.region = region; }

    /** Returns the origin the block's model is baked at. */
    public Vec3 tessellateBlock(BlockState state, BlockPos pos) {
        return new Vec3(pos.getX(), pos.getY(), pos.getZ()).add(state.getOffset(region, pos));
    }
}
