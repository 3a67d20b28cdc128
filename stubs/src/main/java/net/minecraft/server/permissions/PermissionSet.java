// Stand-in for Minecraft's PermissionSet (net.minecraft.server.permissions): the permissions a player holds.
package net.minecraft.server.permissions;

public interface PermissionSet {
    boolean hasPermission(Permission permission);

    static PermissionSet forLevel(PermissionLevel level) {
        return permission -> permission instanceof Permission.HasCommandLevel(PermissionLevel needed)
                && level.isEqualOrHigherThan(needed);
    }
}
