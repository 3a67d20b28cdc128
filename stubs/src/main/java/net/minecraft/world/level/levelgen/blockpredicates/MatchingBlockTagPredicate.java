// Stand-in for Minecraft's MatchingBlockTagPredicate (net.minecraft.world.level.levelgen.blockpredicates): the block at the offset is in a tag.
package net.minecraft.world.level.levelgen.blockpredicates;

import net.minecraft.core.Vec3i;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class MatchingBlockTagPredicate extends StateTestingPredicate {
    private final TagKey<Block> tag;

    public MatchingBlockTagPredicate(Vec3i offset, TagKey<Block> tag) {
        super(offset);
        this.tag = tag;
    }

    @Override
    protected boolean test(BlockState state) { return state.is(tag); }
}
