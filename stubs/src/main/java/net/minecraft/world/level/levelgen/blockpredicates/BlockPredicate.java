// Stand-in for Minecraft's BlockPredicate (net.minecraft.world.level.levelgen.blockpredicates): a test on a spot in a level.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;

public interface BlockPredicate extends BiPredicate<LevelAccessor, BlockPos> {
    static BlockPredicate matchesTag(Vec3i offset, TagKey<Block> tag) {
        return new MatchingBlockTagPredicate(offset, tag);
    }
}
