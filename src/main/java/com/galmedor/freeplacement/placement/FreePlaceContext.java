package com.galmedor.freeplacement.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A {@link BlockPlaceContext} that wraps another placement but targets a different position:
 *
 * <ul>
 *   <li>{@link #getClickedPos} — returns the given home position.
 *   <li>{@link #replacingClickedOnBlock()} / {@link #canPlace()} — never replaces the clicked
 *       block; placement is allowed when the block at home can be replaced.
 * </ul>
 *
 * <p>Facing logic delegates to the wrapped context.
 */
public class FreePlaceContext extends BlockPlaceContext {

    private final BlockPlaceContext original;
    private final BlockPos home;
    /**
     * This is kept apart from the rebuilt hit, whose location is hit.getLocation(); the two may
     * differ.
     */
    private final Vec3 clickLocation;

    public FreePlaceContext(BlockPlaceContext original, BlockHitResult hit,
                            BlockPos home, Vec3 clickLocation) {
        // The hit is moved one block from home, against the hit face, so the base class lands back
        // on home when it steps along that face. Example: face UP with home (5,64,5) gives a hit
        // block of (5,63,5).
        super(original.getLevel(), original.getPlayer(), original.getHand(),
                original.getItemInHand(),
                new BlockHitResult(hit.getLocation(), hit.getDirection(),
                        home.relative(hit.getDirection().getOpposite()), false));
        this.original = original;
        this.home = home;
        this.clickLocation = clickLocation;
    }

    // Looking directions come from the wrapped context, not from the rebuilt hit.
    @Override
    public Direction getNearestLookingDirection() {
        return original.getNearestLookingDirection();
    }

    @Override
    public Direction getNearestLookingVerticalDirection() {
        return original.getNearestLookingVerticalDirection();
    }

    @Override
    public Direction[] getNearestLookingDirections() {
        return original.getNearestLookingDirections();
    }

    /** The click point given at construction. */
    public Vec3 getClickLocation() {
        return clickLocation;
    }

    @Override
    public BlockPos getClickedPos() {
        // This is always home, wherever the ray actually struck.
        return home;
    }

    @Override
    public boolean replacingClickedOnBlock() {
        // The struck block is never replaced; canPlace only tests home.
        return false;
    }

    @Override
    public boolean canPlace() {
        // Only the block at home is tested. The state of the struck block plays no part.
        return getLevel().getBlockState(home).canBeReplaced(this);
    }
}
