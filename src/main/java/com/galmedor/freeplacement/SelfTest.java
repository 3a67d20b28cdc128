/*
 * Runs every registered non-air block through a place, offset and remove cycle at one position,
 * and writes a text report grouped by block class. For each block, run places its default state
 * and reads six shapes with a zero offset as the reference. It then stores the fixed OFFSET
 * through Offsets and reads the shapes again, expecting each non-empty one to be the reference
 * moved by OFFSET's dx/dy/dz. Last, it removes the block and expects the offset to read back as
 * zero. Problems collect in sorted per-class maps that feed both the report file and the short
 * summary in Result.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Places every block type in the game (one at a time), stores an offset, and verifies each
 * collision-ish shape is the block's own shape moved exactly once.
 *
 * <p>Problems are reported per block class.
 */
public final class SelfTest {
    private SelfTest() {
    }

    /**
     * @param blocks number of block types tested
     * @param failures number that had at least one problem
     * @param summary short summary: the header line and one line per failing block class
     * @param report the report file
     */
    public record Result(int blocks, int failures, List<String> summary, Path report) {
    }

    public static Result run(ServerLevel level, BlockPos pos) throws IOException {
        // The chunk is fetched once and shared by every iteration. Offsets.set writes through this
        // chunk while Offsets.get reads through the level, so the read-back checks cover both
        // paths.
        LevelChunk chunk = level.getChunkAt(pos);
        // A stone floor under the test position gives blocks that need support something to rest
        // on. Without it such blocks could be reported as not staying placed.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);

        // TreeMaps keep block classes in alphabetical order, so the report and summary list them
        // in a stable order.
        Map<String, List<String>> failuresByClass = new TreeMap<>();
        Map<String, Integer> countByClass = new TreeMap<>();
        int blocks = 0;
        int failures = 0;
        // One translation is computed from OFFSET and expected of every shape of every block.
        double dx = OffsetMath.dx(OFFSET);
        double dy = OffsetMath.dy(OFFSET);
        double dz = OffsetMath.dz(OFFSET);

        for (Block block : BuiltInRegistries.BLOCK) {
            BlockState state = block.defaultBlockState();
            // Air is skipped before counting, so it adds to neither blocks nor any class count.
            if (state.isAir()) {
                continue;
            }
            blocks++;
            // Blocks are grouped by simple class name, so all blocks sharing one class are counted
            // together. Classes in different packages with the same simple name also merge.
            String group = block.getClass().getSimpleName();
            countByClass.merge(group, 1, Integer::sum);
            String id = BuiltInRegistries.BLOCK.getKey(block).toString();
            List<String> problems = new ArrayList<>();
            try {
                level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                BlockState placed = level.getBlockState(pos);
                // A block may turn into another state or block once placed. Its shapes are not
                // compared, because the reference would belong to the wrong block.
                if (!placed.is(block)) {
                    problems.add("did not stay placed (became " + BuiltInRegistries.BLOCK.getKey(placed.getBlock()) + ")");
                } else {
                    // The offset is forced to zero first so the reference shapes are the block's
                    // unmoved ones, whatever the position held before.
                    Offsets.set(chunk, pos, (short) 0);
                    VoxelShape[] base = shapes(level, pos, placed);

                    Offsets.set(chunk, pos, OFFSET);
                    if (Offsets.get(level, pos) != OFFSET) {
                        problems.add("offset not stored");
                    }
                    VoxelShape[] moved = shapes(level, pos, placed);
                    for (int i = 0; i < base.length; i++) {
                        // An empty shape has nothing to move, so it stays the expectation. An
                        // empty result then passes and any non-empty one fails.
                        VoxelShape expected = base[i].isEmpty() ? base[i] : base[i].move(dx, dy, dz);
                        // NOT_SAME is non-empty wherever exactly one of the two shapes covers
                        // space. Any difference is reported, including a shape left unmoved or
                        // moved by twice the offset.
                        if (Shapes.joinIsNotEmpty(expected, moved[i], BooleanOp.NOT_SAME)) {
                            problems.add(SHAPE_NAMES[i] + " shape not moved exactly once"
                                    + " (expected " + describe(expected) + ", got " + describe(moved[i]) + ")");
                        }
                    }
                    // Removing the block with setBlock checks that the normal removal path clears
                    // the stored offset.
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    if (Offsets.get(level, pos) != 0) {
                        problems.add("offset not cleared when removed");
                    }
                }
            } catch (RuntimeException e) {
                problems.add("threw " + e);
            } finally {
                // The offset is cleared and the position emptied whether or not the attempt threw,
                // so the next block starts from the same state.
                Offsets.set(chunk, pos, (short) 0);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
            if (!problems.isEmpty()) {
                // Counts failing blocks, not problems; a block with three problems adds one.
                failures++;
                failuresByClass.computeIfAbsent(group, k -> new ArrayList<>()).add(id + ": " + String.join("; ", problems));
            }
        }

        List<String> lines = new ArrayList<>();
        // This header line doubles as the first line of the summary.
        lines.add("Free Placement self-test: " + blocks + " blocks, " + failures + " with problems, "
                + countByClass.size() + " block classes");
        lines.add("Offset used: " + OffsetMath.describe(OFFSET) + " at " + pos.toShortString());
        lines.add("");
        for (var e : failuresByClass.entrySet()) {
            lines.add("== " + e.getKey() + " (" + e.getValue().size() + " of " + countByClass.get(e.getKey()) + " failed)");
            e.getValue().forEach(line -> lines.add("   " + line));
        }
        lines.add("");
        lines.add("All block classes tested (count):");
        // Every tested class is listed, and classes that also appear in failuresByClass are
        // marked.
        countByClass.forEach((group, count) -> lines.add(
                "   " + group + " " + count + (failuresByClass.containsKey(group) ? "  <-- problems" : "")));

        Path report = level.getServer().getServerDirectory().resolve("freeplacement-selftest.txt");
        // Files.write replaces any earlier report. An IOException propagates to the caller of run.
        Files.write(report, lines);

        List<String> summary = new ArrayList<>();
        summary.add(lines.get(0));
        failuresByClass.forEach((group, list) ->
                summary.add(group + ": " + list.size() + " failed, e.g. " + list.get(0)));
        return new Result(blocks, failures, summary, report);
    }

    /**
     * OFFSET is used both for the storage check and for the translation expected of the shapes.
     */
    private static final short OFFSET = OffsetMath.pack(8, 4, 12);

    /**
     * The order must match the array built in shapes, since both are indexed by the same i.
     */
    private static final String[] SHAPE_NAMES = {
        "outline", "collision", "collision(empty ctx)", "interaction", "visual", "support"};

    private static VoxelShape[] shapes(ServerLevel level, BlockPos pos, BlockState state) {
        return new VoxelShape[] {
            state.getShape(level, pos),
            state.getCollisionShape(level, pos),
            state.getCollisionShape(level, pos, CollisionContext.empty()),
            state.getInteractionShape(level, pos),
            state.getVisualShape(level, pos, CollisionContext.empty()),
            state.getBlockSupportShape(level, pos)
        };
    }

    private static String describe(VoxelShape shape) {
        // Only the bounding box is printed. Two shapes with equal bounds but different contents
        // produce the same text here, even when flagged as different.
        return shape.isEmpty() ? "empty" : shape.bounds().toString();
    }
}
