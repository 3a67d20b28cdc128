// Stand-in for Minecraft's SeagrassBlock: underwater grass standing in a water source.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.*;

public class SeagrassBlock extends VegetationBlock {
    public SeagrassBlock(Properties properties) {
        super(properties.shape(box(2, 0, 2, 14, 12, 14)).replaceable());
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        // Tested with an empty getter at the origin; Minecraft uses the real spot and rejects
        // magma.
        return below.isFaceSturdy(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP);
    }

    @Override
    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        FluidState fluid = context.getLevel().getFluidState(context.getClickedPos());
        return fluid.is(Fluids.WATER) && fluid.isSource() ? defaultBlockState() : null;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }
}
