/*
 * During /fill, each BlockInput.place call is wrapped. When an offset position receives a
 * different block, the placement runs with a pending offset of zero at that position, so the new
 * block lands on the grid.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.commands.FillCommand;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FillCommand.class)
public abstract class FillCommandMixin {
    /** /fill replacing an offset block with a different block places the new one on the grid. */
    @SuppressWarnings("MixinAnnotationTarget")
    @WrapOperation(method = "fillBlocks", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/commands/arguments/blocks/BlockInput;place(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;I)Z"))
    private static boolean freeplacement$onTheGrid(BlockInput block, ServerLevel level, BlockPos pos, int flags, Operation<Boolean> original) {
        // If the block is the same or the offset is already zero, the call passes through with no
        // pending offset.
        if (level.m_8055_(pos).m_60713_(block.m_114669_().m_60734_()) || Offsets.get(level, pos) == 0)
            return original.call(block, level, pos, flags);
        Offsets.beginPending(pos, (short) 0);
        // The finally block clears the pending state even if placement throws, so it cannot carry
        // over into a later placement.
        try { return original.call(block, level, pos, flags); }
        finally { Offsets.endPending(); }
    }
}
