// Stand-in for Minecraft's PermissionLevel (net.minecraft.server.permissions): operator levels 0 to 4.
package net.minecraft.server.permissions;

public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public int id() { return ordinal(); }

    public static PermissionLevel byId(int id) { return values()[Math.clamp(id, 0, 4)]; }

    public boolean isEqualOrHigherThan(PermissionLevel other) { return ordinal() >= other.ordinal(); }
}
