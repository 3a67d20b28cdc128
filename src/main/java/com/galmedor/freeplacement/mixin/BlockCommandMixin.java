/*
 * Wraps the single BlockInput.place call of /setblock and /fill. Placing the same block type, or
 * placing onto a grid cell, runs unchanged; a different block onto an off-grid cell is placed
 * inside a pending scope carrying offset zero for that position.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.commands.FillCommand;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * /setblock and /fill put a different block onto an off-grid cell with a
 * pending zero offset, so the new block lands on the grid.
 */
@Mixin({SetBlockCommand.class, FillCommand.class})
public abstract class BlockCommandMixin {

    @WrapOperation(method = {"setBlock", "fillBlocks"}, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/commands/arguments/blocks/BlockInput;place(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;I)Z"))
    private static boolean freeplacement$onTheGrid(BlockInput block, ServerLevel level, BlockPos pos, int flags,
            Operation<Boolean> original) {
        // Same block type: the existing offset is left as it is.
        if (level.getBlockState(pos).is(block.getState().getBlock())) {
            return original.call(block, level, pos, flags);
        }

        // A cell with no offset needs no pending scope.
        if (Offsets.get(level, pos) == 0) return original.call(block, level, pos, flags);

        // The pending zero covers exactly this one placement call.
        Offsets.beginPending(pos, (short) 0);
        try {
            return original.call(block, level, pos, flags);
        } finally {
            // Runs even when placing throws, so the pending scope opened above always ends.
            Offsets.endPending();
        }
    }
}
