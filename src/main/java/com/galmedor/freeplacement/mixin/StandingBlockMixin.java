/*
 * Loosens canSurvive for the listed block classes but never tightens it, since a true vanilla
 * result is returned unchanged. A false result goes through a fixed chain: non-standing variants
 * keep it, placement probes turn it into true, unoffset blocks in offset-free levels keep it, and
 * the rest are judged by PlacementLogic.footprintSupported.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BaseCoralPlantTypeBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BellAttachType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Standing blocks (torches, bells, pressure plates, carpets, rails, ...) that fail the vanilla
 *  support check may still survive when their offset footprint is supported. Placement probes always
 *  pass, and a block without an offset in a level without offsets keeps the vanilla result. */
@Mixin({
    // Only these classes get the hook; states that hang or attach to walls or ceilings are
    // filtered out later by freeplacement$standing, not by this list.
    BaseTorchBlock.class, StandingSignBlock.class, BannerBlock.class, BellBlock.class,
    RedstoneWireBlock.class, CarpetBlock.class, BasePressurePlateBlock.class, DiodeBlock.class,
    CakeBlock.class, CandleBlock.class, CandleCakeBlock.class, LanternBlock.class,
    FaceAttachedHorizontalDirectionalBlock.class, SnowLayerBlock.class, AmethystClusterBlock.class,
    BaseRailBlock.class, SeaPickleBlock.class, BaseCoralPlantTypeBlock.class,
    LeafLitterBlock.class
})
public abstract class StandingBlockMixin {
    // The full descriptor picks the three-argument canSurvive overload in each target.
    @ModifyReturnValue(
            method = "canSurvive(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z",
            at = @At("RETURN"))
    private boolean freeplacement$standsOnItsBase(
            final boolean vanillaResult,
            final BlockState state,
            final LevelReader level,
            final BlockPos pos) {
        // A true result already means the block survives, and a block that is not resting on the
        // floor keeps the vanilla answer.
        if (vanillaResult || !freeplacement$standing(state)) return vanillaResult;
        // While placement is being probed, every standing block counts as surviving.
        if (PlacementLogic.probing()) return true;
        // Both conditions must hold to skip the footprint check, so an offset block in any level,
        // or any block in a level that may have offsets, is still checked.
        if (Offsets.get(level, pos) == 0 && !Offsets.mayHaveOffsets(level)) return vanillaResult;
        return PlacementLogic.footprintSupported(level, pos, state);
    }

    // Returns true for blocks resting on the floor. For example, a bell with CEILING attachment, a
    // hanging lantern, a lever on a wall face and a down-facing amethyst cluster all give false,
    // while a carpet or a rail has no variant check and gives true.
    @Unique
    private static boolean freeplacement$standing(final BlockState state) {
        if (state.getBlock() instanceof BellBlock) return state.getValue(BellBlock.ATTACHMENT) == BellAttachType.FLOOR;
        if (state.getBlock() instanceof LanternBlock) return !state.getValue(LanternBlock.HANGING);
        if (state.getBlock() instanceof FaceAttachedHorizontalDirectionalBlock) return state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE) == AttachFace.FLOOR;
        if (state.getBlock() instanceof AmethystClusterBlock) return state.getValue(AmethystClusterBlock.FACING) == Direction.UP;
        return true;
    }
}
