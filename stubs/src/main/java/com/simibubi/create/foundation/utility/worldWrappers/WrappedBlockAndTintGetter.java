// Stand-in for Create's WrappedBlockAndTintGetter (com.simibubi.create.foundation.utility.worldWrappers): passes every read to a wrapped getter.
package com.simibubi.create.foundation.utility.worldWrappers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

public class WrappedBlockAndTintGetter implements BlockAndTintGetter {
    protected final BlockAndTintGetter wrapped;

    public WrappedBlockAndTintGetter(BlockAndTintGetter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return wrapped.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return wrapped.getFluidState(pos);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return wrapped.getBlockEntity(pos);
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return wrapped.getLightEngine();
    }

    @Override
    public int getHeight() {
        return wrapped.getHeight();
    }

    @Override
    public int getMinY() {
        return wrapped.getMinY();
    }
}
