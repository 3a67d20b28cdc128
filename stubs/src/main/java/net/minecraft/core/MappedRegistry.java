// Stand-in for Minecraft's MappedRegistry (net.minecraft.core): a registry kept in two insertion-ordered maps.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    @Override
    public @Nullable Identifier getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public @Nullable T getValue(@Nullable Identifier id) {
        return byId.get(id);
    }

    @Override
    public <V extends T> V add(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
