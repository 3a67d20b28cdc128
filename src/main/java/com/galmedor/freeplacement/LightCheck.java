/*
 * Checks the stored light for spots the occlusion rule cannot explain. The first pass walks the
 * loaded chunks in a square around the centre's chunk, noting up to 40 nether portals and
 * gathering a box of cells around each block that has an offset entry. The second pass compares
 * each gathered cell, on both light layers, with its six neighbours. A cell darker than a
 * neighbour minus its opacity counts as stale unless the face between them is closed.
 */
package com.galmedor.freeplacement;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.LightOcclusion;
import com.galmedor.freeplacement.core.OffsetHolder;
import com.galmedor.freeplacement.core.Offsets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.shapes.Shapes;

import org.jspecify.annotations.Nullable;

/**
 * Audits the propagated light against the occlusion rule (see {@link LightOcclusion}) over the
 * cells around every moved block. A stale spot is one darker than a neighbour would light it while
 * nothing seals the face between them.
 */
public final class LightCheck {
    /**
     * offsetBlocks counts offset entries, cellsChecked the distinct audited cells, and stale the
     * cell-and-layer pairs that have an open face to a brighter neighbour; examples holds at most
     * 12 lines and portals at most 40.
     */
    public record Result(
            int offsetBlocks, int cellsChecked, int stale, List<String> examples, List<String> portals) {}

    private LightCheck() {}

    public static Result run(ServerLevel level, BlockPos centre, int radiusChunks) {
        // Gives LightOcclusion its chunks through getChunkNow, which does not load chunks, so an
        // unloaded neighbour comes back null.
        LightOcclusion.Engine engine = new LightOcclusion.Engine() {
            @Override
            public @Nullable LightChunk freeplacement$chunk(int chunkX, int chunkZ) {
                return level.getChunkSource().getChunkNow(chunkX, chunkZ);
            }

            @Override
            public BlockGetter freeplacement$level() {
                return level;
            }
        };
        Set<BlockPos> cells = new HashSet<>();
        List<String> portals = new ArrayList<>();
        int blocks = 0;
        // Shifting by 4 turns a block coordinate into a chunk coordinate, rounding down: x -1
        // gives chunk -1, and x 37 gives chunk 2.
        int cx = centre.getX() >> 4;
        int cz = centre.getZ() >> 4;
        for (int x = cx - radiusChunks; x <= cx + radiusChunks; x++) {
            for (int z = cz - radiusChunks; z <= cz + radiusChunks; z++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(x, z);
                if (chunk != null) {
                    for (BlockPos pos :
                            BlockPos.betweenClosed(
                                    chunk.getPos().getMinBlockX(),
                                    level.getMinY(),
                                    chunk.getPos().getMinBlockZ(),
                                    chunk.getPos().getMaxBlockX(),
                                    level.getMaxY(),
                                    chunk.getPos().getMaxBlockZ())) {
                        // Scans every block in the full column height; once 40 portals are listed
                        // the loop keeps going but adds nothing.
                        if (chunk.getBlockState(pos).is(Blocks.NETHER_PORTAL) && portals.size() < 40) {
                            portals.add(pos.toShortString() + " offset " + Offsets.get(level, pos));
                        }
                    }
                }
                ChunkOffsets offsets = chunk == null ? null : ((OffsetHolder) chunk).freeplacement$getOffsets();
                if (offsets == null) continue;
                for (int key : offsets.view().keySet()) {
                    blocks++;
                    // The key holds chunk-local x and z and absolute y; for example keyX 5 in
                    // chunk x 2 (min block 32) gives world x 37.
                    BlockPos home = new BlockPos(
                            chunk.getPos().getMinBlockX() + ChunkOffsets.keyX(key),
                            ChunkOffsets.keyY(key),
                            chunk.getPos().getMinBlockZ() + ChunkOffsets.keyZ(key));
                    // A box from -1 to +2 on each axis, 4x4x4 = 64 cells, reaching two cells past
                    // the home cell on the positive side. immutable() is needed because
                    // betweenClosed reuses one mutable position, and the set drops cells shared by
                    // nearby boxes.
                    for (BlockPos cell :
                            BlockPos.betweenClosed(home.offset(-1, -1, -1), home.offset(2, 2, 2))) {
                        cells.add(cell.immutable());
                    }
                }
            }
        }
        int stale = 0;
        List<String> examples = new ArrayList<>();
        for (BlockPos cell : cells) {
            BlockState state = engineState(level, cell);
            // Light drops at least one level per step, so opacity is at least 1; with a neighbour
            // at 14 and opacity 1, this cell is a candidate at 12 but not at 13.
            int opacity = Math.max(1, state.getLightDampening());
            for (LightLayer layer : LightLayer.values()) {
                int here = level.getBrightness(layer, cell);
                for (Direction direction : Direction.values()) {
                    BlockPos from = cell.relative(direction);
                    int there = level.getBrightness(layer, from);
                    if (there - opacity <= here) continue;
                    BlockState fromState = engineState(level, from);
                    Direction towards = direction.getOpposite();
                    // The face is sealed if either the engine's occlusion shapes or the offset
                    // occlusion close it.
                    boolean closed = Offsets.mayHaveOffsets(level)
                            && (Shapes.faceShapeOccludes(
                                            LightEngine.getOcclusionShape(fromState, towards),
                                            LightEngine.getOcclusionShape(state, direction))
                                    || LightOcclusion.occludes(engine, fromState, state, towards, from.asLong()));
                    if (!closed) {
                        stale++;
                        if (examples.size() < 12)
                            examples.add(layer + " " + cell.toShortString() + "=" + here + " but "
                                    + direction + " " + from.toShortString() + "=" + there
                                    + " (" + level.getBlockState(cell).getBlock().getName().getString()
                                    + ", offset " + Offsets.get(level, cell) + ")");
                        // Stops at the first open face, so each cell counts at most once per light
                        // layer.
                        break;
                    }
                }
            }
        }
        return new Result(blocks, cells.size(), stale, examples, portals);
    }

    /** What the light engine's walk rule sees: the real state, except moved non-emitters which read as air. */
    private static BlockState engineState(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A non-air block with a nonzero offset reads as air only if it emits no light, so
        // emitters still act as light sources.
        if (!state.isAir() && state.getLightEmission() == 0 && Offsets.get(level, pos) != 0) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }
}
