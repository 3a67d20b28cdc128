// Stand-in for NeoForge's RegisterKeyMappingsEvent (net.neoforged.neoforge.client.event): mod-bus event collecting key mappings and categories.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    public void register(KeyMapping key) {
        keyMappings.add(key);
    }

    /** Read by the host after posting. */
    public List<KeyMapping.Category> categories() {
        return categories;
    }

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }
}
