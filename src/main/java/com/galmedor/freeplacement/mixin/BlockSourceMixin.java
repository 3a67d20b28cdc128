package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A dispensing block's centre is shifted by its offset, so off-grid
 * dispensers and droppers act from where they actually are. Grid blocks read
 * offset 0 and keep vanilla's centre.
 */
@Mixin(BlockSource.class)
public abstract class BlockSourceMixin {

    @Shadow public abstract ServerLevel level();

    @Shadow public abstract BlockPos pos();

    /**
     * Every caller of center() sees the shifted point.
     */
    @ModifyReturnValue(method = "center", at = @At("RETURN"))
    private Vec3 freeplacement$centreAtOffset(Vec3 centre) {
        // The offset is looked up again on each call to center().
        short offset = Offsets.get(level(), pos());
        return offset == 0 ? centre : centre.add(OffsetMath.vec(offset));
    }
}
