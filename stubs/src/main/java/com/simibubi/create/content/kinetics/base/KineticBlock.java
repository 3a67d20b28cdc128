// Stand-in for Create's KineticBlock (com.simibubi.create.content.kinetics.base): a shaft, or a creative motor.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.RotationPropagator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlock extends Block implements EntityBlock {
    private final float generatedSpeed;

    public KineticBlock(Properties properties, float generatedSpeed) {
        super(properties.shape(box(6, 6, 0, 10, 10, 16)).noOcclusion());
        this.generatedSpeed = generatedSpeed;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KineticBlockEntity(AllBlocks.KINETIC_ENTITY, pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Create's creative motor speed is set by the player; this stub pushes a fixed speed
        // whenever its own speed differs.
        return level.isClientSide() || generatedSpeed == 0 ? null : (BlockEntityTicker<T>) (BlockEntityTicker<KineticBlockEntity>) (l, pos, s, motor) -> {
            if (motor.getSpeed() != generatedSpeed) {
                motor.setSpeed(generatedSpeed);
                RotationPropagator.handleAdded(l, pos, motor);
            }
        };
    }
}
