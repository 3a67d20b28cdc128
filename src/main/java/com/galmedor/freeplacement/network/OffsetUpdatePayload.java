/*
 * Carries one block position and its 16-bit offset from server to client; Network.broadcastOffset
 * builds it. The codec writes the position with the vanilla BlockPos codec and then the offset as
 * a two-byte short. Decoding reads them in the same order and passes them to the record
 * constructor.
 */
package com.galmedor.freeplacement.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** One block's offset, broadcast to the players tracking its chunk. */
public record OffsetUpdatePayload(BlockPos pos, short offset) implements CustomPacketPayload {

    public static final Type<OffsetUpdatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("freeplacement", "offset_update"));

    public static final StreamCodec<ByteBuf, OffsetUpdatePayload> STREAM_CODEC = StreamCodec
            .composite(
                    BlockPos.STREAM_CODEC,
                    OffsetUpdatePayload::pos,
                    ByteBufCodecs.SHORT,
                    OffsetUpdatePayload::offset,
                    OffsetUpdatePayload::new);

    @Override
    public Type<OffsetUpdatePayload> type() {
        return TYPE;
    }
}
