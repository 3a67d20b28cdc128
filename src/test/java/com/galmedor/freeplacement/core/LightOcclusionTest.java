package com.galmedor.freeplacement.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import org.junit.jupiter.api.Test;

class LightOcclusionTest {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    /** Whether light is stopped going east out of (0, 0, 1), whose shifted blocks the light engine reads as air. */
    private static boolean eastFaceCloses(OffsetWorld level) {
        LightOcclusion.Engine engine = new LightOcclusion.Engine() {
            @Override
            public LightChunk freeplacement$chunk(int chunkX, int chunkZ) {
                return level.getChunkSource().getChunkNow(chunkX, chunkZ);
            }

            @Override
            public BlockGetter freeplacement$level() {
                return level;
            }
        };
        return LightOcclusion.occludes(engine, AIR, AIR, Direction.EAST, BlockPos.asLong(0, 0, 1));
    }

    @Test // A face closes only where shifted light-stoppers cover all of it, its own cell's block included; emitters never count.
    void shiftedBlocksCloseAFaceTheyCoverWhole() {
        OffsetWorld level = new OffsetWorld().put(0, 0, 0, STONE, 0, 0, 8);
        assertFalse(eastFaceCloses(level));
        level.put(0, 0, 1, Blocks.GLOWSTONE.defaultBlockState(), 0, 0, 8);
        assertFalse(eastFaceCloses(level));
        level.put(0, 0, 1, STONE, 0, 0, 8);
        assertTrue(eastFaceCloses(level));
    }
}
