package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Spreading blocks such as grass also count as covered when a solid offset block from one of the
 *  nearby cells reaches into the space above them; only cells whose shifted box could reach that
 *  space are probed. */
@Mixin(SpreadingSnowyBlock.class)
public abstract class SpreadingSnowyBlockMixin {
    @ModifyReturnValue(method = "canStayAlive", at = @At("RETURN"))
    private static boolean freeplacement$coveredByOffsetBlock(
            final boolean vanilla, final BlockState state, final LevelReader level, final BlockPos pos) {
        // Already covered by vanilla, or no offsets possible in this level: nothing to add.
        if (!vanilla || !Offsets.mayHaveOffsets(level)) return vanilla;
        final BlockPos above = pos.above();
        // Shrunk slightly, so a box that only touches a face of the space above does not count as
        // covering it.
        final AABB space = new AABB(above).deflate(1.0e-4);
        // Probes the 2x2x2 cells ending at the cell above, 8 in all. For above (5,65,5) that is x
        // 4..5, y 64..65, z 4..5.
        for (final BlockPos covering : BlockPos.betweenClosed(above.offset(-1, -1, -1), above)) {
            final short offset = Offsets.get(level, covering);
            // Cells without an offset are left to vanilla. Non-solid blocks never cover. Only a
            // shifted box that overlaps the space counts.
            if (offset == 0 || !level.getBlockState(covering).isSolidRender()
                    || !new AABB(covering).move(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset)).intersects(space))
                continue;
            return false;
        }
        return true;
    }
}
