/*
 * Carries one chunk's coordinates and its whole offset array from server to client as a custom
 * payload. The codec writes the chunk coordinates as var-ints, then the array as a length-prefixed
 * list of four-byte ints. It converts between int[] and List<Integer> on each side because the
 * list codec works only on boxed values. type() returns the shared TYPE, which pairs the payload
 * with this codec.
 */
package com.galmedor.freeplacement.network;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Whole-chunk offset snapshot, sent to a player for a chunk that carries offsets.
 */
public record ChunkOffsetsPayload(int chunkX, int chunkZ, int[] data) implements CustomPacketPayload {

    public static final Type<ChunkOffsetsPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("freeplacement", "chunk_offsets"));

    /**
     * Wire order is chunkX, chunkZ, data, and decoding reads in that same order, so reordering the
     * pairs changes the format both ends must agree on.
     */
    public static final StreamCodec<ByteBuf, ChunkOffsetsPayload> STREAM_CODEC = StreamCodec
            .composite(
                    ByteBufCodecs.VAR_INT,
                    ChunkOffsetsPayload::chunkX,
                    ByteBufCodecs.VAR_INT,
                    ChunkOffsetsPayload::chunkZ,
                    ByteBufCodecs.INT.apply(ByteBufCodecs.list()).map(
                            list -> list.stream().mapToInt(Integer::intValue).toArray(),
                            array -> Arrays.stream(array).boxed().toList()),
                    ChunkOffsetsPayload::data,
                    ChunkOffsetsPayload::new);

    @Override
    public Type<ChunkOffsetsPayload> type() {
        return TYPE;
    }
}
