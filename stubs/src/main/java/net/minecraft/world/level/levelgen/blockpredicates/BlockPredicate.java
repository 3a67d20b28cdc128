// Stand-in for Minecraft's BlockPredicate (net.minecraft.world.level.levelgen.blockpredicates): a test on a spot in a level.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public interface BlockPredicate extends BiPredicate<LevelAccessor, BlockPos> {
}
