// Stand-in for Minecraft's VegetationBlock: a small plant on soil, without collision, gone when its soil goes.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VegetationBlock extends Block {
    public VegetationBlock(Properties properties, Property<?>... stateProperties) {
        super(properties.noCollision(), stateProperties);
    }

    protected boolean mayPlaceOn(BlockState below) {
        // The game accepts the whole dirt tag, podzol and coarse dirt included.
        return below.getBlock() instanceof SpreadingSnowyBlock || below.is(Blocks.DIRT) || below.getBlock() instanceof FarmlandBlock;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return mayPlaceOn(level.getBlockState(pos.below()));
    }
}
