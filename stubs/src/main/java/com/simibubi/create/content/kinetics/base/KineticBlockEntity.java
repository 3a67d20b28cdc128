// Stand-in for Create's KineticBlockEntity (com.simibubi.create.content.kinetics.base): a block entity that turns at some speed.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Create's version also tracks its source, network and stress; this stub keeps only a speed.
 */
public class KineticBlockEntity extends BlockEntity {
    private float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.putFloat("Speed", speed);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        speed = input.getFloatOr("Speed", 0);
    }
}
