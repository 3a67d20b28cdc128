// Stand-in for Minecraft's ScheduledTickAccess (net.minecraft.world.level): asking for a block tick later.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pos, Block block, int delay);
}
