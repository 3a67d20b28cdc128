// Stand-in for Minecraft's StateDefinition: the properties of an owner and every combination of their values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final List<S> states = new ArrayList<>();

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    private StateDefinition(O owner, Factory<O, S> factory, List<Property<?>> props) {
        props.forEach(p -> properties.put(p.getName(), p));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, java.util.Collections.unmodifiableMap(combo));
            states.add(state);
            table.put(combo, state);
        }
        states.forEach(s -> s.setSiblings(table));
    }

    public S any() {
        return states.getFirst();
    }

    public Collection<Property<?>> getProperties() {
        return properties.values();
    }

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> props = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * The game's builder rejects a property whose name is already taken, but this stub adds it
         * without a check. The name map then keeps only the last property with that name, while
         * each one still multiplies the number of state combinations.
         */
        public Builder<O, S> add(Property<?>... properties) {
            props.addAll(List.of(properties));
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, factory, props);
        }
    }
}
