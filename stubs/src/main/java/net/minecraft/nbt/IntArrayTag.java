// Stand-in for Minecraft's IntArrayTag (net.minecraft.nbt): an int array value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override
    public Tag copy() { return new IntArrayTag(data.clone()); }
}
