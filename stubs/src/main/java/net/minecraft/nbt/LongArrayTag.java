// Stand-in for Minecraft's LongArrayTag (net.minecraft.nbt): a long array value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public record LongArrayTag(long[] getAsLongArray) implements Tag {
    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(getAsLongArray.length);
        for (long v : getAsLongArray) out.writeLong(v);
    }

    @Override
    public Tag copy() {
        return new LongArrayTag(getAsLongArray.clone());
    }

    @Override
    public String toString() {
        return "[L;" + Arrays.toString(getAsLongArray).replaceAll("[\\[\\]]", "") + "]";
    }
}
