/*
 * run walks the item registry twice with one fake player. The first pass calls tryOne for every
 * block item on each Side, groups the returned problem strings by problem and tallies per-side
 * placement counts. The second pass calls freeOutcome and groups the items by outcome string. Each
 * trial clears the box around the origin first and leaves its blocks behind, so run clears once
 * more before writing the sorted report and building the short summary. Every placement runs
 * inside a half-mode override that a finally block ends.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.CommandPlaceContext;
import com.galmedor.freeplacement.placement.PlacementLogic;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;
import com.galmedor.freeplacement.platform.Services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * The placement audit: places every block item in half mode on the top, east and bottom faces of a
 * stone support at offset (8,0,0), then on the top of a plain grid block, and writes the findings
 * to a report file.
 *
 * <p>Reports overlaps, blocks that cannot survive where they land, blocks that pop when their
 * support changes, and crashes, plus where the grid-block clicks end up.
 */
public final class PlacementSweep {
    /** Offset the stone support is placed at. */
    private static final short SUPPORT_OFFSET = OffsetMath.pack(8, 0, 0);

    /**
     * Half-width of the audited box: 2 gives a 5x5x5 cube around the origin, which both clear and
     * placedCells use.
     */
    private static final int RADIUS = 2;

    private PlacementSweep() {}

    /** How the reference block is hit: straight down (top), horizontally (east), and from below. */
    private enum Side {
        /**
         * x, y and z give the click point relative to the origin's lower corner; tryOne reports a
         * setup problem if a short ray through that point does not hit the support at the origin.
         */
        TOP(Direction.UP, 1.25, 1.00, 0.5),
        SIDE(Direction.EAST, 1.5, 0.5, 0.5),
        BOTTOM(Direction.DOWN, 1.25, 0.0, 0.5);

        final Direction face;
        final double x;
        final double y;
        final double z;

        Side(Direction face, double x, double y, double z) {
            this.face = face;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** Item count, total findings, summary lines and the path of the written report. */
    public record Result(int items, int problems, List<String> summary, Path report) {}

    public static Result run(ServerLevel level, BlockPos origin) throws IOException {
        ServerPlayer player = Services.PLATFORM.fakePlayer(level);
        // TreeMaps keep report sections and stat lines sorted by their text.
        Map<String, List<String>> byProblem = new TreeMap<>();
        // [each side: total placed, at support offset, other offset]
        Map<String, int[]> stats = new TreeMap<>();
        int items = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof BlockItem blockItem) || blockItem.getBlock().defaultBlockState().isAir()) {
                continue;
            }
            items++;
            String id = BuiltInRegistries.ITEM.getKey(item).toString();
            for (Side side : Side.values()) {
                // There is one counter array per lower-cased side name, shared across all items,
                // so each side's totals add up over the whole registry.
                for (String problem : tryOne(level, origin, player, blockItem, side,
                        stats.computeIfAbsent(side.name().toLowerCase(), k -> new int[3]))) {
                    byProblem.computeIfAbsent(problem, k -> new ArrayList<>()).add(id + " (" + side.name().toLowerCase() + ")");
                }
            }
        }
        // free-placement scenario: plain grid-face clicks. map outcome -> items
        Map<String, List<String>> freeCheck = new TreeMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof BlockItem blockItem) || blockItem.getBlock().defaultBlockState().isAir()) {
                continue;
            }
            freeCheck.computeIfAbsent(freeOutcome(level, origin, player, blockItem), k -> new ArrayList<>())
                    .add(BuiltInRegistries.ITEM.getKey(item).toString());
        }
        clear(level, origin);

        List<String> lines = new ArrayList<>();
        // Counts entries, not items: an item with two problems on one side adds two.
        int problems = byProblem.values().stream().mapToInt(List::size).sum();
        lines.add("Free Placement sweep: " + items + " block items x " + Side.values().length + " sides, "
                + problems + " findings");
        lines.add("Support: stone at " + origin.toShortString() + " offset " + OffsetMath.describe(SUPPORT_OFFSET));
        stats.forEach((sideName, counts) -> lines.add("  " + sideName + ": placed " + counts[0] + " (at the support's offset "
                + counts[1] + ", other offsets " + counts[2] + ")"));
        byProblem.forEach((problem, list) -> {
            lines.add("");
            lines.add("== " + problem + " (" + list.size() + ")");
            list.forEach(entry -> lines.add("   " + entry));
        });
        lines.add("");
        lines.add("==== Free placement: clicked off-centre (0.8, top) on a grid block in half mode");
        freeCheck.forEach((outcome, list) -> {
            lines.add("");
            lines.add("== " + outcome + " (" + list.size() + ")");
            list.forEach(entry -> lines.add("   " + entry));
        });

        // Files.write with no options creates or truncates the file, so each run replaces the
        // previous report in the server directory.
        Path report = level.getServer().getServerDirectory().resolve("freeplacement-sweep.txt");
        Files.write(report, lines);

        List<String> summary = new ArrayList<>();
        // The headline comes first, then the per-side counts, the size of each problem group and
        // the size of each free-placement outcome.
        summary.add(lines.get(0));
        stats.forEach((sideName, counts) -> summary.add(sideName + ": placed " + counts[0] + " (support offset " + counts[1]
                + ", other " + counts[2] + ")"));
        byProblem.forEach((problem, list) -> summary.add(problem + ": " + list.size()));
        freeCheck.forEach((outcome, list) -> summary.add("top of a grid block: " + outcome + ": " + list.size()));
        return new Result(items, problems, summary, report);
    }

    /** Places the item on one side of the support; returns the problems found (empty = clean). */
    private static List<String> tryOne(ServerLevel level, BlockPos origin, ServerPlayer player, BlockItem item, Side side, int[] stats) {
        List<String> problems = new ArrayList<>();
        // Each trial starts from an empty box, with no offsets and no dropped items left over.
        clear(level, origin);
        // The pending offset applies to the stone set in between, which puts the support at
        // SUPPORT_OFFSET; the finally ends the pending state even if setBlock throws.
        Offsets.beginPending(origin, SUPPORT_OFFSET);
        try {
            level.setBlock(origin, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        } finally {
            Offsets.endPending();
        }

        Vec3 at = new Vec3(origin.getX() + side.x, origin.getY() + side.y, origin.getZ() + side.z);
        Vec3 normal = Vec3.atLowerCornerOf(side.face.getUnitVec3i());
        // Casts a half-block ray along the face normal through the click point, from 0.25 outside
        // to 0.25 inside. For TOP it runs at x+1.25, z+0.5 from y+1.25 down to y+0.75, against
        // outline shapes and ignoring fluids.
        BlockHitResult hit = level.clip(new ClipContext(
                at.add(normal.scale(0.25)), at.subtract(normal.scale(0.25)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, CollisionContext.empty()));
        // A miss, or a hit on another block, means the setup failed, so the item is not placed and
        // only this problem is reported.
        if (hit.getType() == HitResult.Type.MISS || !hit.getBlockPos().equals(origin)) {
            problems.add("setup: click missed the support");
            return problems;
        }

        // The eye sits 1.5 blocks out along the normal; snapTo takes the feet position, hence the
        // eye-height subtraction. For a horizontal face the player turns back toward the support;
        // for TOP it looks straight down with pitch 90, and for BOTTOM straight up with -90.
        Vec3 eye = at.add(normal.scale(1.5));
        player.snapTo(eye.x, eye.y - player.getEyeHeight(), eye.z,
                side.face.getAxis().isHorizontal() ? side.face.getOpposite().toYRot() : 0,
                side.face == Direction.UP ? 90 : side.face == Direction.DOWN ? -90 : 0);
        PlacementModes.beginOverride(PlacementMode.HALF);
        try {
            item.place(new CommandPlaceContext(level, player, new ItemStack(item), hit));
        } catch (RuntimeException e) {
            problems.add("threw " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return problems;
        } finally {
            PlacementModes.endOverride();
        }

        List<BlockPos> placed = placedCells(level, origin);
        if (!placed.isEmpty()) {
            stats[0]++;
            // Only the first placed cell's offset is tallied: the support's offset goes to
            // stats[1], any other nonzero offset to stats[2], and offset 0 to neither, so those
            // two can sum to less than stats[0].
            short offset = Offsets.get(level, placed.getFirst());
            if (offset == SUPPORT_OFFSET) {
                stats[1]++;
            } else if (offset != 0) {
                stats[2]++;
            }
        }

        // Every non-air cell in the box except the origin is checked, so a block spanning several
        // cells is checked in each one.
        for (BlockPos pos : placed) {
            BlockState state = level.getBlockState(pos);
            if (!PlacementLogic.fitsAt(level, pos, state)) {
                problems.add("overlaps another block");
            }
            if (!state.canSurvive(level, pos)) {
                problems.add("placed where it cannot survive");
            }
        }

        // Support change: swap the support for cobblestone and check that nothing placed popped.
        if (!placed.isEmpty()) {
            // UPDATE_ALL sends neighbour updates, so blocks that depend on the support react to
            // the swap; any placed cell that is air afterwards counts as popped.
            level.setBlock(origin, Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
            boolean popped = placed.stream().anyMatch(pos -> level.getBlockState(pos).isAir());
            if (popped) {
                problems.add("popped when the block it was placed on changed");
            }
        }
        return problems;
    }

    /** A plain grid-face click on the top of a reference block in half mode: where does it land? */
    private static String freeOutcome(ServerLevel level, BlockPos origin, ServerPlayer player, BlockItem item) {
        clear(level, origin);
        // 3x3 stone pad around the origin.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-1, 0, -1), origin.offset(1, 0, 1))) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Clicks the top face 0.3 off centre in x, building the hit directly without a ray; the
        // player looks straight down from 1.5 above the click point.
        Vec3 at = new Vec3(origin.getX() + 0.8, origin.getY() + 1.0, origin.getZ() + 0.5);
        BlockHitResult hit = new BlockHitResult(at, Direction.UP, origin, false);
        Vec3 eye = new Vec3(at.x, at.y + 1.5, at.z);
        player.snapTo(eye.x, eye.y - player.getEyeHeight(), eye.z, 0, 90);
        PlacementModes.beginOverride(PlacementMode.HALF);
        try {
            item.place(new CommandPlaceContext(level, player, new ItemStack(item), hit));
        } catch (RuntimeException e) {
            return "threw";
        } finally {
            PlacementModes.endOverride();
        }
        List<BlockPos> placed = new ArrayList<>();
        // Looks through the 5x2x5 layer just above the pad; any non-air cell there with a nonzero
        // offset makes the outcome free-placed.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-2, 1, -2), origin.offset(2, 2, 2))) {
            if (!level.getBlockState(pos).isAir()) {
                placed.add(pos.immutable());
            }
        }
        if (placed.isEmpty()) {
            return "not placed";
        }
        return placed.stream().anyMatch(pos -> Offsets.get(level, pos) != 0) ? "free-placed" : "stayed on the grid";
    }

    /** Non-air, non-support cells in the audit box. */
    private static List<BlockPos> placedCells(ServerLevel level, BlockPos origin) {
        List<BlockPos> cells = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-RADIUS, -RADIUS, -RADIUS), origin.offset(RADIUS, RADIUS, RADIUS))) {
            if (!pos.equals(origin) && !level.getBlockState(pos).isAir()) {
                cells.add(pos.immutable());
            }
        }
        return cells;
    }

    private static void clear(ServerLevel level, BlockPos origin) {
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-RADIUS, -RADIUS, -RADIUS), origin.offset(RADIUS, RADIUS, RADIUS))) {
            if (!level.getBlockState(pos).isAir()) {
                // Resets the cell's stored offset to 0 along with the block, so no offset from the
                // last trial is left in the box.
                Offsets.set(level.getChunkAt(pos), pos, (short) 0);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_INVISIBLE | Block.UPDATE_CLIENTS);
            }
        }
        // The origin's unit box grown by 4 on every side reaches two blocks past the cleared cube,
        // which catches items dropped by popped or broken blocks.
        AABB box = new AABB(origin).inflate(RADIUS + 2.0);
        level.getEntitiesOfClass(ItemEntity.class, box).forEach(ItemEntity::discard);
    }
}
