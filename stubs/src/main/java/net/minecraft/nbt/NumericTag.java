// Stand-in for Minecraft's numeric tags (net.minecraft.nbt): byte, short, int, long, float and double in one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record NumericTag(byte getId, Number value) implements Tag {
    public static NumericTag of(byte v) { return new NumericTag(TAG_BYTE, v); }
    public static NumericTag of(short v) { return new NumericTag(TAG_SHORT, v); }
    public static NumericTag of(int v) { return new NumericTag(TAG_INT, v); }
    public static NumericTag of(long v) { return new NumericTag(TAG_LONG, v); }
    public static NumericTag of(float v) { return new NumericTag(TAG_FLOAT, v); }
    public static NumericTag of(double v) { return new NumericTag(TAG_DOUBLE, v); }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (getId) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public Tag copy() { return this; }

    @Override
    public String toString() {
        // Prints the bare number, while Minecraft's text form adds type suffixes such as b, s, L,
        // f and d.
        return String.valueOf(value);
    }
}
