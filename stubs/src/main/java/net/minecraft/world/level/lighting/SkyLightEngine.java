// Stand-in for Minecraft's SkyLightEngine (net.minecraft.world.level.lighting): light of the open sky.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class SkyLightEngine extends LightEngine {
    public SkyLightEngine(LightChunkGetter chunkSource) { super(chunkSource, true); }

    @Override
    protected void propagateIncrease(long fromNode, long queueEntry, int level) {
        BlockPos from = BlockPos.of(fromNode);
        BlockState fromState = getState(from);
        for (Direction d : Direction.values()) {
            BlockPos to = from.relative(d);
            BlockState toState = getState(to);
            int next = d == Direction.DOWN ? fromAbove(toState, level) : level - Math.max(1, toState.getLightDampening());
            if (takes(to, next) && !shapeOccludes(fromState, toState, d)) raise(to, next);
        }
    }
}
