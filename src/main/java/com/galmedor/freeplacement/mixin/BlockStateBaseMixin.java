/*
 * Passes the results of BlockStateBase's outline, collision (both overloads), entity-inside,
 * support, visual and interaction shape queries through FailSafe.shift for the queried level and
 * position. It also wraps isFaceSturdy, canSurvive and updateShape. Every shape wrapper follows
 * one pattern: ask the guard from ShapeGuard.get() whether this level and position is already
 * being queried, return the raw vanilla shape if so, otherwise enter the guard, shift the vanilla
 * result, and exit in a finally block. canSurvive and updateShape instead set the observed offset
 * to the block's own offset and restore the previous one afterwards, so nested calls unwind in
 * order.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.galmedor.freeplacement.core.FailSafe;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.core.ShapeGuard;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Shifts the shapes of moved blocks by their offset ({@link FailSafe}). {@link ShapeGuard} makes a
 * nested query for the same position return the unshifted shape, so it is shifted only once.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBaseMixin {

    @WrapMethod(method = "getShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape freeplacement$shape(BlockGetter level, BlockPos pos, CollisionContext context,
            Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // A query for this level and position made while an outer wrapper for it is still running
        // gets the plain vanilla shape, so the offset is added only by the outermost call.
        if (guard.isNested(level, pos)) return original.call(level, pos, context);
        // enter hands back the state that exit restores. Exit runs in finally so that an exception
        // from the vanilla call or from shift cannot leave the position marked as nested, which
        // would make later queries skip the shift.
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            // The vanilla call runs inside the guard, so any lookup of this same position that it
            // makes comes back unshifted.
            return FailSafe.shift(original.call(level, pos, context), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape freeplacement$collision(BlockGetter level, BlockPos pos,
            Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern as the outline shape, for the collision shape without a context.
        if (guard.isNested(level, pos)) return original.call(level, pos);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;")
    private VoxelShape freeplacement$collisionInContext(BlockGetter level, BlockPos pos,
            CollisionContext context, Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern, for the collision shape with a context.
        if (guard.isNested(level, pos)) return original.call(level, pos, context);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos, context), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getEntityInsideCollisionShape")
    private VoxelShape freeplacement$inside(BlockGetter level, BlockPos pos, Entity entity,
            Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern, for the shape used to test whether an entity is inside the block.
        if (guard.isNested(level, pos)) return original.call(level, pos, entity);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos, entity), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getBlockSupportShape")
    private VoxelShape freeplacement$support(BlockGetter level, BlockPos pos,
            Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern, for the support shape.
        if (guard.isNested(level, pos)) return original.call(level, pos);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getVisualShape")
    private VoxelShape freeplacement$visual(BlockGetter level, BlockPos pos,
            CollisionContext context, Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern, for the visual shape.
        if (guard.isNested(level, pos)) return original.call(level, pos, context);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos, context), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    @WrapMethod(method = "getInteractionShape")
    private VoxelShape freeplacement$interaction(BlockGetter level, BlockPos pos,
            Operation<VoxelShape> original) {
        ShapeGuard guard = ShapeGuard.get();
        // Same guard pattern, for the interaction shape.
        if (guard.isNested(level, pos)) return original.call(level, pos);
        ShapeGuard.Saved saved = guard.enter(level, pos);
        try {
            return FailSafe.shift(original.call(level, pos), level, pos);
        } finally {
            guard.exit(saved);
        }
    }

    /** A face is sturdy only if the block is aligned with its neighbour in that direction. */
    @WrapMethod(method = "isFaceSturdy(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Lnet/minecraft/world/level/block/SupportType;)Z")
    private boolean freeplacement$sturdy(BlockGetter level, BlockPos pos, Direction direction,
            SupportType type, Operation<Boolean> original) {
        // A vanilla false short-circuits and is kept. A null pos skips the alignment test and
        // keeps the vanilla true. Otherwise a face vanilla calls sturdy becomes not sturdy when
        // Offsets.aligned rejects the pair made of pos and pos.relative(direction).
        return original.call(level, pos, direction, type)
                && (pos == null || Offsets.aligned(level, pos, pos.relative(direction)));
    }

    /** Survival is checked while the block's own offset is being observed. */
    @WrapMethod(method = "canSurvive")
    private boolean freeplacement$surviveFromOffset(LevelReader level, BlockPos pos,
            Operation<Boolean> original) {
        // beginObserving returns the value it replaces, and the finally block puts that value
        // back. A canSurvive on another block that runs inside this one therefore returns
        // observation to this block's offset when it ends.
        short previous = Offsets.beginObserving(Offsets.get(level, pos));
        try {
            return original.call(level, pos);
        } finally {
            Offsets.endObserving(previous);
        }
    }

    @WrapMethod(method = "updateShape")
    private BlockState freeplacement$updateFromOffset(LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction toNeighbour, BlockPos adjacentPos, BlockState neighbourState,
            RandomSource random, Operation<BlockState> original) {
        // Same save-and-restore of the observed offset as canSurvive, around the neighbour-driven
        // shape update.
        short previous = Offsets.beginObserving(Offsets.get(level, pos));
        try {
            return original.call(level, ticks, pos, toNeighbour, adjacentPos, neighbourState, random);
        } finally {
            Offsets.endObserving(previous);
        }
    }
}
