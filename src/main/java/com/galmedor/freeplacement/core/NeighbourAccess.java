package com.galmedor.freeplacement.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Decides whether a block from outside the base game may see a neighbour that free
 * placement has moved out of line with it.
 */
public final class NeighbourAccess {

    private NeighbourAccess() {}

    /**
     * Reports whether the neighbour lookup named by the context should be blocked.
     *
     * <p>Only a face given as a {@link Direction} is examined, and only while the level
     * might hold offsets. The block asking from that side, or the block being placed
     * there, is blocked when it does not come from the base game and its offset differs
     * from the one at {@code pos}.
     *
     * @param level    the level being read
     * @param pos      the position whose neighbour is being asked for
     * @param context  what selected the lookup, the asked face for a face selection
     * @return whether the lookup is blocked
     */
    public static boolean blocked(@Nullable Level level, @Nullable BlockPos pos, @Nullable Object context) {
        if (!(context instanceof Direction side) || level == null || pos == null) {
            return false;
        }
        if (!Offsets.mayHaveOffsets(level)) {
            return false;
        }
        // The block on the asked face is the one doing the asking, so its side of the pair is the
        // one judged.
        BlockPos asking = pos.relative(side);
        // An unloaded position is never read, so this check cannot make the level load a chunk,
        // and the lookup is then allowed.
        if (!level.isLoaded(asking)) {
            return false;
        }
        BlockState state = level.getBlockState(asking);
        // Air on that face may be a block still being placed there, so the block about to land
        // stands in for it.
        Block requester = state.isAir() ? Placing.at(asking) : state.getBlock();
        // Only the "minecraft" namespace counts as the base game; any other registry namespace is
        // held to alignment.
        if (requester != null && !"minecraft".equals(BuiltInRegistries.BLOCK.getKey(requester).getNamespace())) {
            return !Offsets.aligned(level, pos, asking);
        }
        return false;
    }
}
