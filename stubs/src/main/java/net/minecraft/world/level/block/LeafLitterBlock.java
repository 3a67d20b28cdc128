// Stand-in for Minecraft's LeafLitterBlock: fallen leaves, one sixteenth high, on a sturdy top face.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class LeafLitterBlock extends Block {
    public static final IntegerProperty AMOUNT = BlockStateProperties.SEGMENT_AMOUNT;

    public LeafLitterBlock(Properties properties) {
        // Only AMOUNT is registered here; Minecraft's leaf litter also has a horizontal FACING.
        super(properties.shape(box(0, 0, 0, 16, 1, 16)).noCollision().replaceable(), AMOUNT);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
