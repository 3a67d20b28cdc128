// Stand-in for Minecraft's ByteBufCodecs (net.minecraft.network.codec): basic codecs on netty buffers.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    private ByteBufCodecs() {}

    // Seven bits a byte, low bits first; the top bit says another byte follows.
    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int n = readVarInt(buf);
            // The count read from the buffer sets the initial capacity directly, unlike
            // Minecraft's list codec, which caps it so a huge count does not allocate up front.
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(element.decode(buf));
            return list;
        });
    }
}
