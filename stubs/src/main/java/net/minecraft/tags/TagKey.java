// Stand-in for Minecraft's TagKey (net.minecraft.tags): the name of a tag of blocks, fluids or items.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
    public static <T> TagKey<T> create(String path) { return new TagKey<>(Identifier.withDefaultNamespace(path)); }
}
