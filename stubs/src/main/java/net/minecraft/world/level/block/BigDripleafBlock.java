// Stand-in for Minecraft's BigDripleafBlock: a leaf platform on a stem; the leaf top carries entities.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class BigDripleafBlock extends VegetationBlock {
    private static final VoxelShape LEAF = box(0, 11, 0, 16, 15, 16);

    public BigDripleafBlock(Properties properties) {
        super(properties.shape(LEAF));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return LEAF;
    }
}
