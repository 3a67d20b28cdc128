// Stand-in for Sodium's LevelSlice (net.caffeinemc.mods.sodium.client.world): a copy of a box of a client level's blocks and light, read while building a section.
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

public class LevelSlice implements BlockAndTintGetter {
    private final ClientLevel level;
    private BlockPos min = BlockPos.ZERO;
    private int sizeX, sizeY, sizeZ;
    private BlockState[] states = new BlockState[0];
    private byte[] blockLight = new byte[0], skyLight = new byte[0];

    public LevelSlice(ClientLevel level) {
        this.level = level;
    }

    /** Copies the states and light of every cell in the box min..max (inclusive). */
    public void copyData(BlockPos min, BlockPos max) {
        this.min = min;
        sizeX = max.getX() - min.getX() + 1;
        sizeY = max.getY() - min.getY() + 1;
        sizeZ = max.getZ() - min.getZ() + 1;
        int n = sizeX * sizeY * sizeZ;
        states = new BlockState[n];
        blockLight = new byte[n];
        skyLight = new byte[n];
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            int i = index(pos);
            states[i] = level.getBlockState(pos);
            blockLight[i] = (byte) level.getBrightness(LightLayer.BLOCK, pos);
            skyLight[i] = (byte) level.getBrightness(LightLayer.SKY, pos);
        }
    }

    private int index(BlockPos pos) {
        int x = pos.getX() - min.getX(), y = pos.getY() - min.getY(), z = pos.getZ() - min.getZ();
        if (x < 0 || y < 0 || z < 0 || x >= sizeX || y >= sizeY || z >= sizeZ) return -1;
        return (y * sizeZ + z) * sizeX + x;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int i = index(pos);
        return i < 0 ? Blocks.AIR.defaultBlockState() : states[i];
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        // Block entities are read from the live level when this is called in this stub, unlike
        // Sodium, whose slice returns the block entities copied along with the section data.
        return index(pos) < 0 ? null : level.getBlockEntity(pos);
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        int i = index(pos);
        return i < 0 ? 0 : layer == LightLayer.SKY ? skyLight[i] : blockLight[i];
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return level.getLightEngine();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }
}
