package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PostSpawnProcessor;
import net.minecraft.world.item.ArmorStandItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Armor stands are placed at the free click point in free mode, or shifted by
 * the offset of the block they stand on.
 */
@Mixin(ArmorStandItem.class)
public abstract class ArmorStandItemMixin {

    /** The space check position, shifted like the stand itself. */
    @WrapOperation(method = "useOn", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/phys/Vec3;atBottomCenterOf(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 freeplacement$onTheBlock(Vec3i cell, Operation<Vec3> original,
            @Local(argsOnly = true) UseOnContext context) {
        // Both wraps add the same shift to vanilla's bottom centre. In free mode this makes the
        // checked point the snapped click point itself.
        Vec3 bottom = original.call(cell);
        return bottom.add(freeplacement$shift(context, new BlockPos(cell.getX(), cell.getY(), cell.getZ()), bottom));
    }

    /** Moves the created stand by the same shift. */
    @WrapOperation(method = "useOn", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/EntityType;create(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/PostSpawnProcessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/EntitySpawnReason;ZZ)Lnet/minecraft/world/entity/Entity;"))
    private Entity freeplacement$standOnTheBlock(EntityType<?> type, ServerLevel level,
            PostSpawnProcessor<?> config, BlockPos cell,
            EntitySpawnReason reason, boolean alignToBlock, boolean adjustY,
            Operation<Entity> original, @Local(argsOnly = true) UseOnContext context) {
        Entity entity = original.call(type, level, config, cell, reason, alignToBlock, adjustY);
        // create may yield null, and that null is passed through unchanged.
        if (entity == null) return null;

        // Uses the same bottom centre as the space check, so the stand ends where the space was
        // checked.
        Vec3 shift = freeplacement$shift(context, cell, Vec3.atBottomCenterOf(cell));
        if (shift.lengthSqr() > 0) {
            // Only the position moves; yaw and pitch are kept.
            entity.snapTo(entity.getX() + shift.x, entity.getY() + shift.y, entity.getZ() + shift.z,
                    entity.getYRot(), entity.getXRot());
        }
        return entity;
    }

    /**
     * The shift from {@code bottom}: in free mode on a top face, to the click
     * point snapped horizontally to the mode's step; otherwise the offset of
     * the block below the cell (zero when none).
     */
    @Unique
    private static Vec3 freeplacement$shift(UseOnContext context, BlockPos cell, Vec3 bottom) {
        PlacementMode mode = PlacementModes.forPlacement(context.getPlayer());
        // With no mode, a non-free mode, or a side face, the stand follows the offset of the block
        // it stands on. A grid block below gives Vec3.ZERO.
        if (mode == null || !mode.isFree() || context.getClickedFace() != Direction.UP) {
            short offset = Offsets.get(context.getLevel(), cell.below());
            return offset == 0 ? Vec3.ZERO : OffsetMath.vec(offset);
        }

        // Snaps to the mode's step. With step 0.25, a click at x 10.37 gives round(41.48) = 41,
        // and 41 * 0.25 = 10.25.
        double x = Math.round(context.getClickLocation().x / mode.step) * mode.step;
        double z = Math.round(context.getClickLocation().z / mode.step) * mode.step;
        // Height is not snapped; the stand uses the exact click height.
        return new Vec3(x - bottom.x, context.getClickLocation().y - bottom.y, z - bottom.z);
    }
}
