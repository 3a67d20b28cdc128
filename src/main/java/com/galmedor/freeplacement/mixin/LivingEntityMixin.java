/*
 * Lets an entity climb a ladder drawn at an offset by testing whether it stands inside the
 * climbable block's shifted cube instead of its grid cell. Vanilla's answer is kept when it
 * already says climbing; otherwise nearby offset climbables are tested and a match is stored in
 * lastClimbablePos.
 */
package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Shadow private Optional<BlockPos> lastClimbablePos;

    /**
     * Climbing is decided by the block overlapping the entity's actual position,
     * which a free-floating ladder no longer is at its grid cell.
     */
    @ModifyReturnValue(method = "onClimbable", at = @At("RETURN"))
    private boolean freeplacement$climbWhereItIs(boolean climbing) {
        LivingEntity self = (LivingEntity) (Object) this;
        Level level = self.level();

        // Spectators, a true vanilla result and levels without offsets skip the extra lookups
        // entirely.
        if (climbing || self.isSpectator() || !Offsets.mayHaveOffsets(level)) {
            return climbing;
        }

        BlockPos feet = self.blockPosition();
        double x = self.getX();
        double y = self.getY();
        double z = self.getZ();

        // Tests the eight cells from one below on each axis up to the feet cell; e.g. feet
        // (5,64,5) checks x, y and z in 4..5.
        for (BlockPos cell : BlockPos.betweenClosed(feet.offset(-1, -1, -1), feet)) {
            short offset = Offsets.get(level, cell);

            if (offset == 0 || !level.getBlockState(cell).is(BlockTags.CLIMBABLE)) {
                continue;
            }

            double minX = cell.getX() + OffsetMath.dx(offset);
            double minY = cell.getY() + OffsetMath.dy(offset);
            double minZ = cell.getZ() + OffsetMath.dz(offset);

            // Half-open on each axis: cell x 4 with dx 0.5 spans [4.5, 5.5), so x 5.2 is inside
            // and x 5.5 is not.
            if (x >= minX && x < minX + 1 && y >= minY && y < minY + 1 && z >= minZ && z < minZ + 1) {
                // Stores the grid cell of the ladder, not its shifted position.
                lastClimbablePos = Optional.of(cell.immutable());
                return true;
            }
        }

        return false;
    }
}
