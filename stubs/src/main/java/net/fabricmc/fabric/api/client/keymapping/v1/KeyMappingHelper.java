// Stand-in for Fabric API's KeyMappingHelper: keeps the mod's key mappings for the game's options to add.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** The registered mappings, in order (read by the host). */
    public static List<KeyMapping> registered() { return MAPPINGS; }
}
