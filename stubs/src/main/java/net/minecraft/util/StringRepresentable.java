// Stand-in for Minecraft's StringRepresentable (net.minecraft.util): values with a lowercase serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
