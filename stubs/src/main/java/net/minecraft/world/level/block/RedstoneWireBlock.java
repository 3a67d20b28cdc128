// Stand-in for Minecraft's RedstoneWireBlock: flat dust on a rigid top face, carrying a power level.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class RedstoneWireBlock extends Block {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public RedstoneWireBlock(Properties properties) {
        super(properties.shape(box(0, 0, 0, 16, 1, 16)).noCollision(), POWER);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportRigidBlock(level, pos.below());
    }
}
