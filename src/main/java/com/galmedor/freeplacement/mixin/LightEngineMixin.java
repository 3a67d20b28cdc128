/*
 * Makes the light engine treat non-emitting blocks that carry an offset as air, reading offsets
 * from chunks the engine itself fetches. It also hands its chunk lookup and its level to
 * LightOcclusion through the Engine interface.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.LightOcclusion;
import com.galmedor.freeplacement.core.OffsetHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.LightEngine;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Non-emitting blocks that have an offset in their chunk read as air to the
 * light engine, so light passes through the grid cell they were placed in.
 */
@Mixin(LightEngine.class)
public abstract class LightEngineMixin implements LightOcclusion.Engine {
    @Shadow @Final protected LightChunkGetter chunkSource;

    @Shadow protected abstract @Nullable LightChunk getChunk(int chunkX, int chunkZ);

    @Override
    public @Nullable LightChunk freeplacement$chunk(int chunkX, int chunkZ) {
        // Forwards to the engine's own chunk lookup, which may return null when the chunk is not
        // available.
        return getChunk(chunkX, chunkZ);
    }

    @Override
    public BlockGetter freeplacement$level() {
        return chunkSource.getLevel();
    }

    @ModifyReturnValue(method = "getState", at = @At("RETURN"))
    private BlockState freeplacement$offsetBlocksPassLight(BlockState state, BlockPos pos) {
        // Air needs no change and light sources keep their state, so only non-emitting offset
        // blocks turn transparent and most calls skip the chunk lookup.
        if (state.isAir() || state.getLightEmission() != 0) {
            return state;
        }

        // blockToSectionCoord floors the division by 16, so x = -1 maps to chunk -1 and x = 17 to
        // chunk 1.
        LightChunk chunk = getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));

        if (chunk instanceof OffsetHolder holder) {
            ChunkOffsets offsets = holder.freeplacement$getOffsets();

            // A null table means the chunk holds no offsets; any nonzero entry at this block's key
            // makes it read as air.
            if (offsets != null && offsets.get(ChunkOffsets.key(pos.getX(), pos.getY(), pos.getZ())) != 0) {
                return Blocks.AIR.defaultBlockState();
            }
        }

        return state;
    }
}
