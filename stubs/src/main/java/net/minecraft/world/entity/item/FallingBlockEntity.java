// Stand-in for Minecraft's FallingBlockEntity: a block falling under gravity that becomes a block again where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        snapTo(x, y, z, 0, 0);
    }

    /** Takes the block out of the level and sends it falling from the middle of its cell. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        // Unlike Minecraft, which clears the waterlogged property of a block before it falls, this
        // stub sends the state falling exactly as given.
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public void tick() {
        super.tick();
        time++;
        applyGravityAndMove(0.04, 0.98);
        if (level().isClientSide()) return;
        BlockPos pos = blockPosition();
        if (onGround()) {
            BlockState there = level().getBlockState(pos);
            if (there.canBeReplaced() && !FallingBlock.isFree(level().getBlockState(pos.below()))
                    && blockState.canSurvive(level(), pos)) {
                level().setBlockAndUpdate(pos, blockState);
            } else {
                Block.dropResources(blockState, level(), pos);
            }
            discard();
        } else if (time > 600 || pos.getY() < level().getMinY()) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        blockState.save(output.child("BlockState"));
        output.putInt("Time", time);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        blockState = input.child("BlockState").map(BlockState::read).orElse(Blocks.SAND.defaultBlockState());
        time = input.getIntOr("Time", 0);
    }
}
