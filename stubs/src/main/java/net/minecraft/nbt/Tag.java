// Stand-in for Minecraft's Tag (net.minecraft.nbt): one NBT value that can write itself.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> NumericTag.of(in.readByte());
            case TAG_SHORT -> NumericTag.of(in.readShort());
            case TAG_INT -> NumericTag.of(in.readInt());
            case TAG_LONG -> NumericTag.of(in.readLong());
            case TAG_FLOAT -> NumericTag.of(in.readFloat());
            case TAG_DOUBLE -> NumericTag.of(in.readDouble());
            case TAG_STRING -> StringTag.valueOf(in.readUTF());
            case TAG_LIST -> ListTag.read(in);
            case TAG_COMPOUND -> CompoundTag.read(in);
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            // Byte arrays (7) and long arrays (12) land here, though Minecraft reads both.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
