// Stand-in for Minecraft's Registry (net.minecraft.core): identifiers mapped to values, in registration order.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    @Nullable Identifier getKey(T value);

    @Nullable T getValue(@Nullable Identifier id);

    <V extends T> V add(Identifier id, V value);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return registry.add(id, value);
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }
}
