// Stand-in for Minecraft's BlockSource (net.minecraft.core.dispenser): where a dispensing block acts from.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public record BlockSource(ServerLevel level, BlockPos pos, BlockState state) {
    public Vec3 center() { return Vec3.atCenterOf(pos); }
}
