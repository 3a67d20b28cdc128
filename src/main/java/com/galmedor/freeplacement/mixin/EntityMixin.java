/*
 * Wraps the block walk in Entity.checkInsideBlocks with a visitor that also reports neighbouring
 * cells holding offset blocks. Moved blocks can overlap cells the swept box passes through. When
 * Offsets reports that the level may hold no offsets, the vanilla visitor is used unchanged.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Moved blocks can reach into neighbouring cells, so the step walk of {@code checkInsideBlocks} is
 * handed a visitor that, after each visited block, also visits the offset blocks in the seven cells
 * at lower x, y and z next to it.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Shadow public abstract Level level();

    @WrapOperation(method = "checkInsideBlocks(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/entity/InsideBlockEffectApplier$StepBasedCollector;Lit/unimi/dsi/fastutil/longs/LongSet;I)I",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/BlockGetter;forEachBlockIntersectedBetween(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/AABB;Lnet/minecraft/world/level/BlockGetter$BlockStepVisitor;)Z"))
    private boolean freeplacement$touchOffsetNeighbours(Vec3 from, Vec3 to, AABB box,
            BlockGetter.BlockStepVisitor visitor, Operation<Boolean> original) {
        Level level = level();
        // Fast path: with no offsets possible in this level, the walk runs exactly as vanilla.
        if (!Offsets.mayHaveOffsets(level)) return original.call(from, to, box, visitor);
        // One mutable position is reused for every neighbour lookup made by this wrapped visitor.
        BlockPos.MutableBlockPos other = new BlockPos.MutableBlockPos();
        BlockGetter.BlockStepVisitor withNeighbours = (pos, iteration) -> {
            // A false from the vanilla visitor stops the walk before any neighbour is examined.
            if (!visitor.visit(pos, iteration)) return false;
            for (int i = 1; i < 8; i++) {
                // The three low bits of i pick which axes step down by one: bit 0 for x, bit 1 for
                // y, bit 2 for z. Starting at 1 skips pos itself, which has already been visited.
                // For example, i = 5 (binary 101) gives (x-1, y, z-1).
                other.set(pos.getX() - (i & 1), pos.getY() - (i >> 1 & 1), pos.getZ() - (i >> 2 & 1));
                // Only neighbours with a nonzero offset are passed on, with the same iteration
                // value. A false from any of them ends the walk.
                if (Offsets.get(level, other) != 0 && !visitor.visit(other, iteration)) return false;
            }
            return true;
        };
        return original.call(from, to, box, withNeighbours);
    }
}
