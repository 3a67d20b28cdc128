// Stand-in for Minecraft's ClipContext (net.minecraft.world.level): a ray with the shapes and fluids it hits.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Block and Fluid switches accept only the single constant each enum declares here.
 */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return switch (block) {
            case OUTLINE -> state.getShape(level, pos, collisionContext);
        };
    }

    // With Fluid.NONE (the only mode asked for) the ray passes through fluids.
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        return switch (fluid) {
            case NONE -> Shapes.empty();
        };
    }

    /**
     * Only OUTLINE exists here; Minecraft's enum also has COLLIDER, VISUAL and
     * FALLDAMAGE_RESETTING.
     */
    public enum Block {
        OUTLINE
    }

    /**
     * Only NONE exists here; Minecraft's enum also has SOURCE_ONLY, ANY and WATER.
     */
    public enum Fluid {
        NONE
    }
}
