// Stand-in for Minecraft's StateTestingPredicate (net.minecraft.world.level.levelgen.blockpredicates): tests the state at an offset.
package net.minecraft.world.level.levelgen.blockpredicates;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public abstract class StateTestingPredicate {
    protected final Vec3i offset;

    protected StateTestingPredicate(Vec3i offset) {
        this.offset = offset;
    }

    public final boolean test(WorldGenLevel level, BlockPos pos) {
        return test(level.getBlockState(pos.offset(offset)));
    }

    protected abstract boolean test(BlockState state);
}
