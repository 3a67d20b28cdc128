// Stand-in for Minecraft's CactusBlock: grows up to three tall on sand; nothing solid may stand beside it.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class CactusBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public CactusBlock(Properties properties) {
        super(properties.shape(box(1, 0, 1, 15, 16, 15)).randomTicks().noOcclusion(), AGE);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return box(1, 0, 1, 15, 15, 15);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(pos.relative(side)).isSolid()) return false;
        }
        BlockState below = level.getBlockState(pos.below());
        // Only plain sand or cactus counts below; Minecraft accepts any block in its sand tag,
        // such as red sand.
        return below.is(this) || below.is(Blocks.SAND);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        growUp(state, level, pos, AGE, 3);
    }
}
