// Stand-in for Minecraft's TagValueInput (net.minecraft.world.level.storage): a ValueInput reading a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    /**
     * Built from the tag alone; Minecraft builds TagValueInput through create methods that also
     * take a problem reporter and registries.
     */
    public TagValueInput(CompoundTag tag) { this.tag = tag; }

    public short getShortOr(String key, short fallback) { return tag.getShortOr(key, fallback); }
    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public long getLongOr(String key, long fallback) { return tag.getLongOr(key, fallback); }
    public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    public <T> Optional<T> read(String key, com.mojang.serialization.Codec<T> codec) { return Optional.ofNullable(tag.get(key)).map(codec::decode); }

    public Optional<ValueInput> child(String key) { return tag.getCompound(key).map(TagValueInput::new); }
}
