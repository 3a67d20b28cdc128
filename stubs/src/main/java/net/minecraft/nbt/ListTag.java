// Stand-in for Minecraft's ListTag (net.minecraft.nbt): an ordered list of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return TAG_LIST; }

    public CompoundTag getCompoundOrEmpty(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(isEmpty() ? TAG_END : get(0).getId());
        out.writeInt(size());
        for (Tag t : this) t.write(out);
    }

    /**
     * This stub reads any count given; Minecraft checks reads against an NBT size quota.
     */
    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) list.add(Tag.read(type, in));
        return list;
    }

    @Override
    public ListTag copy() {
        ListTag list = new ListTag();
        for (Tag t : this) list.add(t.copy());
        return list;
    }
}
