// Stand-in for Minecraft's BlockTags (net.minecraft.tags): block tag names; membership is decided by the blocks.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> AIR = TagKey.create("air");
    public static final TagKey<Block> CLIMBABLE = TagKey.create("climbable");

    private BlockTags() {}
}
