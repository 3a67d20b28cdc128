// Stand-in for Minecraft's BaseTorchBlock: a torch standing on the centre of the block below.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public class BaseTorchBlock extends Block {
    public BaseTorchBlock(Properties properties) {
        super(properties.shape(box(6, 0, 6, 10, 10, 10)).noCollision());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportCenter(level, pos.below(), Direction.UP);
    }
}
