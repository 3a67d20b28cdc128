// Stand-in for Minecraft's CompoundTag (net.minecraft.nbt): named tags with typed, Optional-returning getters.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.jspecify.annotations.Nullable;

public class CompoundTag implements Tag {
    public static final com.mojang.serialization.Codec<CompoundTag> CODEC = new com.mojang.serialization.Codec<>() {
        public Tag encode(CompoundTag value) { return value; }
        public CompoundTag decode(Tag tag) { return (CompoundTag) tag; }
    };
    /**
     * Entries keep insertion order here, so writing and printing follow it, while Minecraft's
     * CompoundTag keeps its entries in a hash map.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public @Nullable Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public @Nullable Tag get(String key) { return tags.get(key); }

    public Set<String> keySet() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public void putByte(String key, byte v) { put(key, NumericTag.of(v)); }
    public void putShort(String key, short v) { put(key, NumericTag.of(v)); }
    public void putInt(String key, int v) { put(key, NumericTag.of(v)); }
    public void putLong(String key, long v) { put(key, NumericTag.of(v)); }
    public void putFloat(String key, float v) { put(key, NumericTag.of(v)); }
    public void putDouble(String key, double v) { put(key, NumericTag.of(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n.value()) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
    public byte getByteOr(String key, byte fallback) { return number(key).map(Number::byteValue).orElse(fallback); }
    public short getShortOr(String key, short fallback) { return number(key).map(Number::shortValue).orElse(fallback); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public long getLongOr(String key, long fallback) { return number(key).map(Number::longValue).orElse(fallback); }
    public float getFloatOr(String key, float fallback) { return number(key).map(Number::floatValue).orElse(fallback); }
    public double getDoubleOr(String key, double fallback) { return number(key).map(Number::doubleValue).orElse(fallback); }

    public String getStringOr(String key, String fallback) {
        return tags.get(key) instanceof StringTag s ? s.value() : fallback;
    }

    public Optional<int[]> getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag a ? Optional.of(a.getAsIntArray()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    public ListTag getListOrEmpty(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    public CompoundTag merge(CompoundTag other) {
        // Each value is copied over whole, so a nested compound replaces the existing one, while
        // Minecraft merges nested compounds key by key.
        other.tags.forEach((k, v) -> put(k, v.copy()));
        return this;
    }

    @Override
    public CompoundTag copy() { return new CompoundTag().merge(this); }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(java.util.stream.Collectors.joining(", ", "{", "}"));
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Reads with no size or depth limit, while Minecraft counts bytes and nesting through an
     * accounter and stops past its limits.
     */
    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id; (id = in.readByte()) != TAG_END; ) {
            String key = in.readUTF();
            tag.put(key, Tag.read(id, in));
        }
        return tag;
    }
}
