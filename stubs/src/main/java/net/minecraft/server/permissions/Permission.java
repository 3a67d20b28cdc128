// Stand-in for Minecraft's Permission (net.minecraft.server.permissions): something a player may be allowed.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
