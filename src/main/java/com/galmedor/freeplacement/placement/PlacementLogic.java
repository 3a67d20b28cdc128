package com.galmedor.freeplacement.placement;

import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BaseCoralPlantTypeBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.PathBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.RodBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Placement helpers: eligibility, free targets, home-relative fit, and neighbour support. */
public final class PlacementLogic {
    private PlacementLogic() {}

    /**
     * The tolerance used for comparisons on the sixteenth grid.
     */
    private static final double EPSILON = 1.0e-4;

    /**
     * Where a placement lands.
     *
     * @param home the home cell whose offset the block carries
     * @param offset the packed offset for {@link Offsets}
     * @param box the block's bounds in world space
     * @param blocked true if the placement cannot be made there
     * @param toClear replaceable, fluid-free cells other than home that the box overlaps
     * @param free true for a free placement, false for an inherited or grid target
     * @param topHalf whether the block lands in the upper half of its cell
     */
    public record Target(
            BlockPos home, short offset, AABB box, boolean blocked, List<BlockPos> toClear, boolean free, boolean topHalf) {}

    /**
     * Blocks that rest on the block below, so they only take free placement on an upward face and
     * must survive at the snapped spot.
     */
    private static boolean standsOnTop(Block block) {
        return block instanceof BaseTorchBlock
                || block instanceof StandingSignBlock
                || block instanceof BannerBlock
                || block instanceof BellBlock
                || block instanceof SkullBlock
                || block instanceof RedstoneWireBlock
                || block instanceof CarpetBlock
                || block instanceof BasePressurePlateBlock
                || block instanceof DiodeBlock
                || block instanceof CakeBlock
                || block instanceof CandleBlock
                || block instanceof CandleCakeBlock
                || block instanceof LanternBlock
                || block instanceof SnowLayerBlock
                || block instanceof AmethystClusterBlock
                || block instanceof BaseRailBlock
                || block instanceof SeaPickleBlock
                || block instanceof BaseCoralPlantTypeBlock
                || block instanceof LeafLitterBlock
                // face-attached blocks count, except grindstones
                || (block instanceof FaceAttachedHorizontalDirectionalBlock
                        && !(block instanceof GrindstoneBlock));
    }

    /**
     * The full unit cube used whenever a shape is empty.
     */
    private static final AABB EMPTY_BOX = new AABB(0, 0, 0, 1, 1, 1);

    /** Caches, per block class, whether {@code canSurvive} is left as {@link BlockBehaviour} defines it. */
    private static final Map<Class<?>, Boolean> STANDS_ANYWHERE = new ConcurrentHashMap<>();

    /** True when no class between the block's class and {@link BlockBehaviour} declares {@code canSurvive}. */
    private static boolean standsAnywhere(Block block) {
        return STANDS_ANYWHERE.computeIfAbsent(block.getClass(), type -> {
            // getDeclaredMethod sees only methods a class declares itself. Walking up to, but not
            // including, BlockBehaviour therefore finds any override of canSurvive. The result is
            // cached per concrete class, so the reflection runs once per class.
            for (Class<?> c = type; c != null && c != BlockBehaviour.class; c = c.getSuperclass()) {
                try {
                    c.getDeclaredMethod("canSurvive", BlockState.class, LevelReader.class, BlockPos.class);
                    return false;
                } catch (NoSuchMethodException ignored) {
                }
            }
            return true;
        });
    }

    /** Whether free placement applies to this block. */
    public static boolean isEligible(Block block) {
        if (block instanceof SlabBlock
                || block instanceof StairBlock
                || block instanceof DoorBlock
                || block instanceof AbstractBedBlock
                || block instanceof RodBlock
                || block instanceof ChainBlock
                || standsOnTop(block)
                || block instanceof CeilingHangingSignBlock
                || isConnecting(block)
                || block instanceof GrindstoneBlock
                || block instanceof ScaffoldingBlock
                || block instanceof FarmlandBlock
                || block instanceof PathBlock
                || block instanceof TrapDoorBlock) {
            return true;
        }
        var state = block.defaultBlockState();
        // Besides the listed families, a block qualifies if its default state is a full collision
        // cube. It also qualifies if it keeps the inherited canSurvive and has a non-empty shape.
        return state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
                || standsAnywhere(block) && !state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }

    /** Also requires standing blocks to go on an upward face and ceiling hanging signs on a downward one. */
    public static boolean isEligible(Block block, Direction face) {
        return isEligible(block)
                && (!standsOnTop(block) || face == Direction.UP)
                && (!(block instanceof CeilingHangingSignBlock) || face == Direction.DOWN);
    }

    /**
     * The free target for a click, otherwise the target inherited from the clicked block's offset,
     * or null to keep vanilla.
     */
    @Nullable
    public static Target target(BlockPlaceContext context, BlockHitResult hit, PlacementMode mode, Block block) {
        if (mode.isFree() && isEligible(block, hit.getDirection())) {
            BlockState probed = probe(context, hit, block);
            Target free = compute(context.getLevel(), hit, mode, probed);
            // A standing block whose free spot is blocked, or which could not survive there, falls
            // through to the inherited target instead of being refused.
            if (free == null
                    // standing blocks keep the free target only if it is unblocked and they survive there
                    || !standsOnTop(block) || !free.blocked() && survivesAt(context.getLevel(), free, probed)) {
                return free;
            }
        }
        return inherited(context.getLevel(), hit, block.defaultBlockState());
    }

    /** Whether {@code state} survives at the target's home with the target's offset pending. */
    private static boolean survivesAt(Level level, Target target, BlockState state) {
        // canSurvive must see the target's offset as if already placed. The pending offset is
        // ended in finally so a throwing check cannot leave it set.
        Offsets.beginPending(target.home(), target.offset());
        try {
            return state.canSurvive(level, target.home());
        } finally {
            Offsets.endPending();
        }
    }

    /** The state the block would take for this click, computed while {@link #probing()} is true. */
    private static BlockState probe(BlockPlaceContext context, BlockHitResult hit, Block block) {
        // The flag is removed in finally, so probing() is false again even when
        // getStateForPlacement throws.
        PROBING.set(Boolean.TRUE);
        try {
            return probeState(context, hit, block);
        } finally {
            PROBING.remove();
        }
    }

    private static final ThreadLocal<Boolean> PROBING = new ThreadLocal<>();

    public static boolean probing() {
        return PROBING.get() != null;
    }

    private static BlockState probeState(BlockPlaceContext context, BlockHitResult hit, Block block) {
        if (block instanceof SlabBlock) {
            // Clicking an underside gives a top slab. Any other face gives a bottom slab.
            return block.defaultBlockState()
                    .setValue(
                            SlabBlock.TYPE,
                            hit.getDirection() == Direction.DOWN ? SlabType.TOP : SlabType.BOTTOM);
        }
        boolean top = upperHalf(context.getLevel(), hit);
        var pos = hit.getBlockPos().relative(hit.getDirection());
        // The click height is moved to a quarter or three quarters of the target cell. This makes
        // half-sensitive blocks choose the same half that upperHalf chose.
        var click = new Vec3(hit.getLocation().x, pos.getY() + (top ? 0.75 : 0.25), hit.getLocation().z);
        try {
            var state = block.getStateForPlacement(new FreePlaceContext(context, hit, pos, click));
            if (state != null) {
                return state;
            }
        } catch (RuntimeException ignored) {
            // a failing state lookup falls back to the default state
        }
        return block.defaultBlockState();
    }

    private static boolean upperHalf(net.minecraft.world.level.Level level, BlockHitResult hit) {
        var face = hit.getDirection();
        if (face.getAxis() == Direction.Axis.Y) {
            // On a vertical face only a downward click counts as the upper half, as when placing
            // under a ceiling.
            return face == Direction.DOWN;
        }
        var clicked = hit.getBlockPos();
        // The clicked block's own vertical offset is removed so the half is judged against where
        // that block is drawn.
        return hit.getLocation().y - clicked.getY() - OffsetMath.dy(Offsets.get(level, clicked)) > 0.5;
    }

    /** The free target for a hit, or null outside free mode or on a miss. */
    @Nullable
    public static Target compute(net.minecraft.world.level.Level level, BlockHitResult hit, PlacementMode mode, BlockState probe) {
        if (!mode.isFree() || hit.getType() == HitResult.Type.MISS) {
            return null;
        }
        Direction face = hit.getDirection();
        Vec3 loc = hit.getLocation();
        AABB local = bounds(probe);
        if (probe.getBlock() instanceof CeilingHangingSignBlock) {
            // measure ceiling hanging signs up to the top of their cell
            local = local.setMaxY(1.0);
        }

        double ox = axis(loc.x, local.minX, local.maxX, Direction.Axis.X, face, mode.step);
        double oy = axis(loc.y, local.minY, local.maxY, Direction.Axis.Y, face, mode.step);
        double oz = axis(loc.z, local.minZ, local.maxZ, Direction.Axis.Z, face, mode.step);

        BlockState placed = probe;
        boolean topHalf = upperHalf(level, hit);
        double bottom = oy + local.minY;
        if (probe.getBlock() instanceof SlabBlock && probe.getValue(SlabBlock.TYPE) != SlabType.DOUBLE) {
            // a slab whose bottom sits half a cell up becomes a top slab in that cell
            int cellY = Mth.floor(bottom + EPSILON);
            topHalf = Math.abs(bottom - cellY - 0.5) < EPSILON;
            placed = probe.setValue(SlabBlock.TYPE, topHalf ? SlabType.TOP : SlabType.BOTTOM);
            oy = topHalf ? cellY : bottom;
        }

        int[] cell = new int[3];
        int[] units = new int[3];
        split(ox, 0, cell, units);
        split(oy, 1, cell, units);
        split(oz, 2, cell, units);
        var home = new BlockPos(cell[0], cell[1], cell[2]);
        short offset = OffsetMath.pack(units[0], units[1], units[2]);
        // The box uses placed, not probe, because a slab may have switched type above.
        AABB box = bounds(placed).move(
                cell[0] + units[0] * OffsetMath.UNIT, cell[1] + units[1] * OffsetMath.UNIT, cell[2] + units[2] * OffsetMath.UNIT);

        // A nearby matching neighbour overrides the free landing spot with its own home, offset
        // and box.
        if (linesUp(placed.getBlock())) {
            Spot inLine = lineUp(level, placed, box);
            if (inLine != null) {
                home = inLine.home();
                offset = inLine.offset();
                box = inLine.box();
            }
        }

        List<BlockPos> toClear = new ArrayList<>();
        Direction second = secondHalf(placed);
        // fits runs first and is never short-circuited away, so toClear is always filled, even for
        // a blocked target. The later checks add the home cell, the partner cell for doors and
        // beds, and entities in the collision shape.
        boolean blocked = !fits(level, home, withSecondHalf(placed, box), toClear, false)
                || !homeAvailable(level, home, offset, placed)
                || second != null && !level.getBlockState(home.relative(second)).canBeReplaced()
                || !unobstructed(level, home, offset, placed);
        return new Target(home, offset, box, blocked, toClear, true, topHalf);
    }

    /** Whether no entity stands in the placed state's collision shape at the home and offset. */
    private static boolean unobstructed(Level level, BlockPos home, short offset, BlockState placed) {
        // The shape is taken at the origin and moved to the home plus offset. A null entity means
        // every entity counts as an obstruction.
        var collision = placed.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        return collision.isEmpty()
                || level.isUnobstructed(
                        null,
                        collision.move(
                                home.getX() + OffsetMath.dx(offset),
                                home.getY() + OffsetMath.dy(offset),
                                home.getZ() + OffsetMath.dz(offset)));
    }

    /**
     * The plain grid target for a click, blocked when no state can be placed or it doesn't fit.
     *
     * @return the grid target, or null on a miss
     */
    @Nullable
    public static Target gridTarget(BlockPlaceContext context, BlockHitResult hit, Block block) {
        if (hit.getType() == HitResult.Type.MISS) {
            return null;
        }
        Level level = context.getLevel();
        BlockPos home = context.getClickedPos();
        // When the context cannot place, the state stays null and the target is blocked. The
        // default state then only supplies the box.
        BlockState state = context.canPlace() ? block.getStateForPlacement(context) : null;
        boolean blocked = state == null
                || !fitsAt(level, home, state, (short) 0)
                || !unobstructed(level, home, (short) 0, state);
        state = state == null ? block.defaultBlockState() : state;
        return new Target(home, (short) 0, bounds(state).move(home), blocked, List.of(), false, false);
    }

    /** Whether the state fits at pos, moved by the offset stored there. */
    public static boolean fitsAt(Level level, BlockPos pos, BlockState state) {
        return fitsAt(level, pos, state, Offsets.get(level, pos));
    }

    /**
     * Whether the state's shape, moved by the offset, fits at pos without cutting into the shapes
     * of other blocks; the home cell itself is not tested, and a door's or bed's other half is a
     * block of its own.
     */
    public static boolean fitsAt(Level level, BlockPos pos, BlockState state, short offset) {
        AABB box = localBounds(state).move(pos.getX() + OffsetMath.dx(offset),
                pos.getY() + OffsetMath.dy(offset), pos.getZ() + OffsetMath.dz(offset));
        return fits(level, pos, box, new ArrayList<>(), true);
    }

    /** Connecting blocks and chests line up with matching neighbours. */
    private static boolean linesUp(Block block) {
        return isConnecting(block) || block instanceof ChestBlock;
    }

    /**
     * Snap to the side of a nearby matching neighbour at the same height, taking that neighbour's
     * offset. The spot nearest the free landing wins, within half a block.
     */
    @Nullable
    private static Spot lineUp(Level level, BlockState placed, AABB box) {
        var centre = box.getCenter();
        var around = BlockPos.containing(centre.x, box.minY + EPSILON, centre.z);
        Spot best = null;
        // The limit is just over 0.5, so a spot exactly half a block away still counts.
        double bestDistance = 0.5001;
        AABB local = bounds(placed);
        // The search covers 5 by 3 by 5 cells around the landing spot's bottom, since neighbours
        // may be offset by up to a cell.
        for (var neighbour : BlockPos.betweenClosed(around.offset(-2, -1, -2), around.offset(2, 1, 2))) {
            var other = level.getBlockState(neighbour).getBlock();
            if (placed.getBlock() instanceof ChestBlock ? !(other instanceof ChestBlock) : !isConnecting(other)) {
                continue;
            }
            short offset = Offsets.get(level, neighbour);
            for (Direction side : Direction.Plane.HORIZONTAL) {
                var home = neighbour.relative(side);
                AABB spot = local.move(
                        home.getX() + OffsetMath.dx(offset),
                        home.getY() + OffsetMath.dy(offset),
                        home.getZ() + OffsetMath.dz(offset));
                // Only spots whose bottom matches the free box's bottom are considered.
                if (Math.abs(spot.minY - box.minY) > EPSILON) {
                    continue;
                }
                var at = spot.getCenter();
                double distance = Math.hypot(at.x - centre.x, at.z - centre.z);
                if (distance < bestDistance
                        && homeAvailable(level, home, offset, placed)
                        && fits(level, home, spot, new ArrayList<>(), false)) {
                    best = new Spot(home.immutable(), offset, spot);
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    private record Spot(BlockPos home, short offset, AABB box) {}

    /** The second-half direction for two-block families, or null for one-block states. */
    @Nullable
    public static Direction secondHalf(BlockState state) {
        if (state.getBlock() instanceof DoorBlock && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
            return Direction.UP;
        }
        if (state.getBlock() instanceof AbstractBedBlock && state.getValue(AbstractBedBlock.PART) == BedPart.FOOT) {
            // A bed's head lies one cell along the foot's facing direction.
            return state.getValue(AbstractBedBlock.FACING);
        }
        return null;
    }

    /** The second-half partner state paired with the lower door or bed foot. */
    public static BlockState secondHalfState(BlockState state) {
        if (state.getBlock() instanceof DoorBlock) {
            return state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER);
        }
        return state.setValue(AbstractBedBlock.PART, BedPart.HEAD);
    }

    private static AABB withSecondHalf(BlockState state, AABB box) {
        var second = secondHalf(state);
        // The box grows by one block toward the partner so fits also checks the second half's
        // cell.
        return second == null ? box : box.expandTowards(second.getStepX(), second.getStepY(), second.getStepZ());
    }

    /**
     * Whether the sixteenth-thick strip just below the block's footprint (or just above its cell,
     * with {@code above}) is fully covered by collision, shifted by the block's offset.
     */
    public static boolean footprintSupported(LevelReader level, BlockPos pos, BlockState state) {
        return footprintSupported(level, pos, state, false);
    }

    public static boolean footprintSupported(LevelReader level, BlockPos pos, BlockState state, boolean above) {
        // The offset observed while bounds runs is forced to zero, and the previous value is
        // restored in finally so nested calls unwind correctly.
        short previous = Offsets.beginObserving((short) 0);
        try {
            var foot = bounds(state);
            short offset = Offsets.get(level, pos);
            AABB strip = above
                    ? new AABB(foot.minX, 1, foot.minZ, foot.maxX, 1.0 + OffsetMath.UNIT, foot.maxZ)
                    : new AABB(foot.minX, -OffsetMath.UNIT, foot.minZ, foot.maxX, 0, foot.maxZ);
            strip = strip.move(pos)
                    .move(OffsetMath.dx(offset), OffsetMath.dy(offset), OffsetMath.dz(offset))
                    .deflate(EPSILON, 0, EPSILON);
            VoxelShape support = Shapes.empty();
            for (VoxelShape shape : level.getBlockCollisions(null, strip)) {
                support = Shapes.or(support, shape);
            }
            // ONLY_FIRST leaves whatever part of the strip no collision covers. Support means
            // nothing is left.
            return !Shapes.joinIsNotEmpty(
                    Shapes.create(strip),
                    support,
                    BooleanOp.ONLY_FIRST);
        } finally {
            Offsets.endObserving(previous);
        }
    }

    /**
     * Carries the clicked block's offset over to the cell beside it, or null on a miss or when the
     * clicked block has no offset.
     */
    @Nullable
    public static Target inherited(Level level, BlockHitResult hit, BlockState toPlace) {
        if (hit.getType() == HitResult.Type.MISS) {
            return null;
        }
        short offset = Offsets.get(level, hit.getBlockPos()); // the block being built ON
        // With no offset on the clicked block there is nothing to inherit, so vanilla placement
        // applies.
        if (offset == 0) {
            return null;
        }
        var home = hit.getBlockPos().relative(hit.getDirection());
        var box = bounds(toPlace)
                .move(
                        home.getX() + OffsetMath.dx(offset),
                        home.getY() + OffsetMath.dy(offset),
                        home.getZ() + OffsetMath.dz(offset));
        List<BlockPos> toClear = new ArrayList<>();
        // The result of fits is ignored. An inherited target is never blocked, and the call only
        // collects cells to clear.
        fits(level, home, box, toClear, false);
        return new Target(home, offset, box, false, toClear, false, false);
    }

    /** A placement context at the target's home with the click moved into that cell. */
    public static FreePlaceContext placeContext(BlockPlaceContext original, BlockHitResult hit, Target target) {
        Vec3 hitLoc = hit.getLocation();
        Vec3 click = target.free()
                ? new Vec3(
                        hitLoc.x, target.home().getY() + (target.topHalf() ? 0.75 : 0.25), hitLoc.z)
                : hitLoc.subtract(OffsetMath.vec(target.offset()));
        return new FreePlaceContext(original, hit, target.home(), click);
    }

    /**
     * The home is available when replaceable, or when it holds the opposite half of the same slab
     * at the same offset.
     */
    private static boolean homeAvailable(Level level, BlockPos home, short offset, BlockState placed) {
        BlockState existing = level.getBlockState(home);
        if (existing.canBeReplaced()) {
            return true;
        }
        // A slab may merge only into the opposite half of the same slab block that already sits at
        // the same offset.
        return placed.getBlock() instanceof SlabBlock
                && existing.is(placed.getBlock())
                && existing.getValue(SlabBlock.TYPE) != SlabType.DOUBLE
                && existing.getValue(SlabBlock.TYPE) != placed.getValue(SlabBlock.TYPE)
                && Offsets.get(level, home) == offset;
    }

    /** Whether any collision lies in the sixteenth below {@code pos}, shifted by its offset. */
    public static boolean supportedBelow(net.minecraft.world.level.Level level, BlockPos pos) {
        // Levels known to carry no offsets never report this support.
        if (!Offsets.mayHaveOffsets(level)) return false;
        var shift = Offsets.relativeShift(level, pos);
        AABB below = new AABB(pos.getX(), pos.getY() - OffsetMath.UNIT, pos.getZ(), pos.getX() + 1, pos.getY(), pos.getZ() + 1)
                .move(shift)
                .deflate(EPSILON, 0, EPSILON);
        return level.getBlockCollisions(null, below).iterator().hasNext();
    }

    /** Fences, walls, bars and fence gates. */
    public static boolean isConnecting(Block block) {
        return block instanceof FenceBlock
                || block instanceof WallBlock
                || block instanceof IronBarsBlock
                || block instanceof FenceGateBlock;
    }

    /** Recompute a connecting block's connections when it or the level may carry offsets. */
    public static BlockState connectAligned(Level level, BlockPos pos, BlockState state) {
        if (!isConnecting(state.getBlock())) return state;
        // The recompute is skipped only when both the cell and the level carry no offsets.
        if (Offsets.get(level, pos) == 0 && !Offsets.mayHaveOffsets(level)) return state;
        return Block.updateFromNeighbourShapes(state, level, pos);
    }

    /**
     * Whether another block's shape intersects the cell above {@code pos}, shifted by its offset,
     * optionally counting only solid blocks.
     */
    public static boolean occupiedAbove(Level level, BlockPos pos, boolean solidOnly) {
        if (!Offsets.mayHaveOffsets(level)) return false;
        var shift = Offsets.relativeShift(level, pos);
        AABB above = new AABB(pos.getX(), pos.getY() + 1, pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1)
                .move(shift)
                .deflate(EPSILON);
        int x0 = Mth.floor(above.minX), y0 = Mth.floor(above.minY), z0 = Mth.floor(above.minZ);
        int x1 = Mth.floor(above.maxX), y1 = Mth.floor(above.maxY), z1 = Mth.floor(above.maxZ);
        var cursor = new BlockPos.MutableBlockPos();
        // Starting one cell below each minimum catches shapes from neighbouring cells that reach
        // into the box, such as tall fences or offset blocks.
        for (int x = x0 - 1; x <= x1; x++)
            for (int y = y0 - 1; y <= y1; y++)
                for (int z = z0 - 1; z <= z1; z++) {
                    cursor.set(x, y, z);
                    // skip pos itself and the cell directly above when it shares pos' offset
                    if (cursor.equals(pos)
                            || x == pos.getX()
                                    && y == pos.getY() + 1
                                    && z == pos.getZ()
                                    && Offsets.get(level, cursor) == Offsets.get(level, pos)) continue;
                    var state = level.getBlockState(cursor);
                    if (state.isAir() || solidOnly && !state.isSolid()) continue;
                    for (AABB part : state.getShape(level, cursor).toAabbs()) {
                        if (part.move(x, y, z).intersects(above)) return true;
                    }
                }
        return false;
    }

    /** Update the shapes of blocks next to the cells an offset block reaches into. */
    public static void updateAround(net.minecraft.world.level.Level level, BlockPos home) {
        short offset = Offsets.get(level, home);
        if (offset == 0) return;
        var placed = level.getBlockState(home);
        var shape = placed.getShape(level, home);
        if (shape.isEmpty()) return;
        // Deflating keeps a box ending exactly on a cell boundary out of the next cell. A maxX of
        // 5.0 gives floor(4.9999) = 4.
        AABB box = shape.bounds().move(home).deflate(EPSILON);
        var neighbour = new BlockPos.MutableBlockPos();
        for (var cell : BlockPos.betweenClosed(
                Mth.floor(box.minX),
                Mth.floor(box.minY),
                Mth.floor(box.minZ),
                Mth.floor(box.maxX),
                Mth.floor(box.maxY),
                Mth.floor(box.maxZ))) {
            if (cell.equals(home)) continue;
            for (var direction : Direction.values()) {
                neighbour.setWithOffset(cell, direction);
                if (neighbour.equals(home)) continue;
                var state = level.getBlockState(neighbour);
                if (state.isAir()) continue;
                var updated = Block.updateFromNeighbourShapes(state, level, neighbour);
                // UPDATE_ALL sends the block update and notifies clients.
                if (updated != state) level.setBlock(neighbour.immutable(), updated, Block.UPDATE_ALL);
            }
        }
    }

    private static AABB localBounds(BlockState state) {
        short previous = Offsets.beginObserving((short) 0);
        try {
            return bounds(state);
        } finally {
            Offsets.endObserving(previous);
        }
    }

    private static AABB bounds(BlockState state) {
        var shape = state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        // An empty shape is measured as a full cell so such blocks still get a size.
        return shape.isEmpty() ? EMPTY_BOX : shape.bounds();
    }

    private static double axis(double hit, double min, double max, Direction.Axis axis, Direction face, double step) {
        if (face.getAxis() == axis) {
            // The hit coordinate is snapped to the sixteenth grid first. On a negative face the
            // block's far side (max) meets that plane. On a positive face its near side (min)
            // does, unless that would drop the origin into a lower cell. For example, with plane
            // 3.0 and min 0.25, floor(2.75) = 2 < 3, so the origin stays at 3.0 and the bottom
            // sits at 3.25.
            double plane = Math.round(hit * OffsetMath.UNITS) * OffsetMath.UNIT;
            return face.getAxisDirection() == Direction.AxisDirection.NEGATIVE
                    ? plane - max
                    // on a positive face the block's bottom meets the plane, unless that would
                    // move its origin into the cell below the plane
                    : Math.floor(plane - min) < Math.floor(plane) ? plane : plane - min;
        }
        // On the other two axes the block's centre follows the hit, rounded to the mode's step.
        // For example, hit 10.3, min 0.25, max 0.75, step 0.25 gives round(9.8 / 0.25) = 39, so
        // the origin is 9.75 and the box spans 10.0 to 10.5.
        return Math.round((hit - (min + max) / 2.0) / step) * step;
    }

    private static void split(double origin, int i, int[] cell, int[] units) {
        // Rounding to whole sixteenths first, then floorDiv and floorMod, keeps units in 0..15 for
        // negative origins too. For example, -0.25 gives total -4, so cell -1 and units 12.
        int total = (int) Math.round(origin * OffsetMath.UNITS);
        cell[i] = Math.floorDiv(total, OffsetMath.UNITS);
        units[i] = Math.floorMod(total, OffsetMath.UNITS);
    }

    private static boolean fits(net.minecraft.world.level.Level level, BlockPos home, AABB box, List<BlockPos> toClear, boolean skipHome) {
        AABB inner = box.deflate(EPSILON);
        int x0 = Mth.floor(inner.minX), y0 = Mth.floor(inner.minY), z0 = Mth.floor(inner.minZ);
        int x1 = Mth.floor(inner.maxX), y1 = Mth.floor(inner.maxY), z1 = Mth.floor(inner.maxZ);
        var pos = new BlockPos.MutableBlockPos();
        // The extra layer below each minimum lies outside the box. Cells there are only tested for
        // shape overlap and are never collected.
        for (int x = x0 - 1; x <= x1; x++)
            for (int y = y0 - 1; y <= y1; y++)
                for (int z = z0 - 1; z <= z1; z++) {
                    pos.set(x, y, z);
                    var state = level.getBlockState(pos);
                    if (state.isAir() || skipHome && pos.equals(home)) continue;
                    // replaceable cells inside the box are collected for clearing; anything else
                    // must not overlap the box
                    boolean covered = x >= x0 && y >= y0 && z >= z0;
                    if (covered && state.canBeReplaced()) {
                        // The home cell is placed into directly, and fluid-holding cells are left
                        // alone rather than cleared.
                        if (!pos.equals(home) && state.getFluidState().isEmpty()) {
                            toClear.add(pos.immutable());
                        }
                        continue;
                    }
                    var shape = state.getShape(level, pos);
                    for (AABB part : shape.toAabbs()) {
                        if (part.move(x, y, z).intersects(inner)) return false;
                    }
                }
        // The world border is checked only after every cell passes.
        return level.getWorldBorder().isWithinBounds(home);
    }
}
