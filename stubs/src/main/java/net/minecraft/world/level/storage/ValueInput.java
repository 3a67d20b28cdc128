// Stand-in for Minecraft's ValueInput (net.minecraft.world.level.storage): where an object reads its saved values.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    short getShortOr(String key, short fallback);
    int getIntOr(String key, int fallback);
    long getLongOr(String key, long fallback);
    float getFloatOr(String key, float fallback);
    double getDoubleOr(String key, double fallback);
    String getStringOr(String key, String fallback);
    Optional<ValueInput> child(String key);
    <T> Optional<T> read(String key, com.mojang.serialization.Codec<T> codec);
}
