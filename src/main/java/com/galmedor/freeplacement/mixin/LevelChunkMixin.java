package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {
    /** Each block change decides the offset its position keeps; a null result changed nothing. */
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void freeplacement$offsetFollows(BlockPos pos, BlockState state, int flags,
                                             CallbackInfoReturnable<BlockState> cir) {
        if (cir.getReturnValue() != null) {
            Offsets.onBlockChanged((LevelChunk) (Object) this, pos, cir.getReturnValue(), state);
        }
    }
}
