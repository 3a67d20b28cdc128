// Stand-in for Minecraft's TagValueOutput (net.minecraft.world.level.storage): a ValueOutput writing into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    public TagValueOutput(CompoundTag tag) { this.tag = tag; }

    /**
     * Takes no problem reporter, unlike Minecraft's TagValueOutput.create, which requires one.
     */
    public static TagValueOutput create() { return new TagValueOutput(new CompoundTag()); }

    public CompoundTag buildResult() { return tag; }

    public void putShort(String key, short value) { tag.putShort(key, value); }
    public void putInt(String key, int value) { tag.putInt(key, value); }
    public void putLong(String key, long value) { tag.putLong(key, value); }
    public void putFloat(String key, float value) { tag.putFloat(key, value); }
    public void putDouble(String key, double value) { tag.putDouble(key, value); }
    public void putString(String key, String value) { tag.putString(key, value); }

    public <T> void store(String key, com.mojang.serialization.Codec<T> codec, T value) { tag.put(key, codec.encode(value)); }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }
}
