// Stand-in for Minecraft's BaseCoralPlantTypeBlock: a small coral on a sturdy top face.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public class BaseCoralPlantTypeBlock extends Block {
    public BaseCoralPlantTypeBlock(Properties properties) {
        super(properties.shape(box(2, 0, 2, 14, 4, 14)).noCollision());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
