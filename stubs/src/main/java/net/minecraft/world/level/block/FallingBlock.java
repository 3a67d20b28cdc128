// Stand-in for Minecraft's FallingBlock: a block (sand) that falls as an entity when nothing holds it up.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        ticks.scheduleTick(pos, this, 2);
        return state;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With ">" a block at the lowest buildable y never falls here, whereas Minecraft's check
        // uses ">=" and lets it fall.
        if (isFree(level.getBlockState(pos.below())) && pos.getY() > level.getMinY()) {
            FallingBlockEntity.fall(level, pos, state);
        }
    }

    public static boolean isFree(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BaseFireBlock || state.liquid() || state.canBeReplaced();
    }
}
