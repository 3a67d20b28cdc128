// Stand-in for Minecraft's CeilingHangingSignBlock: a sign hanging from the centre of the block above.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class CeilingHangingSignBlock extends Block {
    /**
     * Only a rotation is stored; Minecraft's ceiling hanging sign also has attached and
     * waterlogged properties.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    public CeilingHangingSignBlock(Properties properties) {
        super(properties.shape(box(1, 0, 7, 15, 10, 9)).noCollision(), ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(ROTATION, rotationSegment(context.getRotation()));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.above()).isFaceSturdy(level, pos.above(), Direction.DOWN, SupportType.CENTER);
    }
}
