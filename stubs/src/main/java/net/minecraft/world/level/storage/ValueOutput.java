// Stand-in for Minecraft's ValueOutput (net.minecraft.world.level.storage): where an object writes its saved values.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putShort(String key, short value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putFloat(String key, float value);
    void putDouble(String key, double value);
    void putString(String key, String value);
    ValueOutput child(String key);
    <T> void store(String key, com.mojang.serialization.Codec<T> codec, T value);
}
