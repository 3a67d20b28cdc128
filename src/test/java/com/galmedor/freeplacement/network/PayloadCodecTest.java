package com.galmedor.freeplacement.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.galmedor.freeplacement.placement.PlacementMode;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        T back = codec.decode(buf);
        assertFalse(buf.isReadable(), "every byte read back");
        return back;
    }

    @Test
    void offsetUpdateKeepsPositionAndOffset() {
        var back = roundTrip(OffsetUpdatePayload.STREAM_CODEC, new OffsetUpdatePayload(new BlockPos(-30, -64, 1000), (short) 0x408));
        assertEquals(new OffsetUpdatePayload(new BlockPos(-30, -64, 1000), (short) 0x408), back);
    }

    @Test
    void chunkOffsetsKeepsChunkAndData() {
        var back = roundTrip(ChunkOffsetsPayload.STREAM_CODEC, new ChunkOffsetsPayload(-3, 7, new int[] {-207, 1032, 4, 15}));
        assertEquals(-3, back.chunkX());
        assertEquals(7, back.chunkZ());
        assertArrayEquals(new int[] {-207, 1032, 4, 15}, back.data());
    }

    @Test
    void rulesAndModeRoundTrip() {
        assertEquals(new PlacementRulesPayload(false), roundTrip(PlacementRulesPayload.STREAM_CODEC, new PlacementRulesPayload(false)));
        assertEquals(new PlacementModePayload(PlacementMode.QUARTER),
                roundTrip(PlacementModePayload.STREAM_CODEC, new PlacementModePayload(PlacementMode.QUARTER)));
    }

    @Test
    void outOfRangeModeIdDecodesToGrid() {
        ByteBuf buf = Unpooled.buffer();
        ByteBufCodecs.VAR_INT.encode(buf, 7);
        assertEquals(PlacementMode.GRID, PlacementModePayload.STREAM_CODEC.decode(buf).mode());
    }
}
