// Stand-in for Minecraft's KeyMapping (net.minecraft.client): a named key with a click counter the host presses.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    /** The mapping with this name, for the host's {@code key <name>} line. */
    public static @Nullable KeyMapping get(String name) {
        return ALL.get(name);
    }

    /** One press of the key, as the host's keyboard. */
    public void press() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return clickCount > 0;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /** The bound key's name: the character for printable codes, else "#code". */
    public Component getTranslatedKeyMessage() {
        return Component.literal(key >= 33 && key < 127 ? String.valueOf((char) key) : "#" + key);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
