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
    /**
     * Each block change decides the offset its position keeps. A null result changed nothing, and
     * a block replaced again within the call (fire lighting a portal) has had its own say.
     */
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void freeplacement$offsetFollows(BlockPos pos, BlockState state, int flags,
                                             CallbackInfoReturnable<BlockState> cir) {
        LevelChunk chunk = (LevelChunk) (Object) this;
        if (cir.getReturnValue() != null && chunk.getBlockState(pos) == state) {
            Offsets.onBlockChanged(chunk, pos, cir.getReturnValue(), state);
        }
    }
}
