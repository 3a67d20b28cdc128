package com.galmedor.freeplacement.placement;

import com.galmedor.freeplacement.Constants;
import com.galmedor.freeplacement.network.PlacementRulesPayload;
import com.galmedor.freeplacement.platform.Services;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

import org.jspecify.annotations.Nullable;

/**
 * Server-side rules for off-grid placement, synced to clients. When {@link #enabled()} is
 * {@code false}, {@link PlacementModes#of} forces {@link PlacementMode#GRID} for every server
 * player. Persisted in {@code freeplacement-server.properties} in the config directory and
 * changeable in game with {@code /freeplacement server ...}; a missing file is written with
 * the defaults.
 */
public final class ServerRules {

    private static final String FILE = "freeplacement-server.properties";

    /**
     * Guarded by the class lock, like enabled and permissionLevel; every read and write happens
     * inside a synchronized method or block.
     */
    private static boolean loaded;
    private static boolean enabled = true;
    /** Minimum op permission level needed to off-grid-place (0 = any player). */
    private static int permissionLevel;

    private ServerRules() {}

    /** Master off-switch — when false, no player may place off-grid at all. */
    public static synchronized boolean enabled() {
        ensureLoaded();
        return enabled;
    }

    /** Minimum vanilla op level (0-4) required; 0 means everyone may place off-grid. */
    public static synchronized int permissionLevel() {
        ensureLoaded();
        return permissionLevel;
    }

    /**
     * Whether this player may place off-grid — the server rule AND the op level.
     */
    public static boolean allows(ServerPlayer player) {
        return enabled() && hasLevel(player, permissionLevel());
    }

    private static boolean hasLevel(ServerPlayer player, int level) {
        // A level of 0 or below skips the permission check, so every player passes.
        return level <= 0 || player.permissions()
                .hasPermission(new Permission.HasCommandLevel(
                        PermissionLevel.byId(level)));
    }

    /** Sets whichever rules are non-null, saves, and pushes the new state to every online player. */
    public static void change(MinecraftServer server, @Nullable Boolean newEnabled,
                              @Nullable Integer newLevel) {
        // The lock covers load, update and save. Players are synced only after it is released.
        synchronized (ServerRules.class) {
            ensureLoaded();
            if (newEnabled != null) enabled = newEnabled;
            // Out-of-range values are clamped. For example, 7 becomes 4 and -1 becomes 0.
            if (newLevel != null) permissionLevel = Math.clamp(newLevel, 0, 4);
            save();
        }
        // Per-player: the permission gate depends on each player's level.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sync(player);
    }

    /** Pushes the server rules to one player. */
    public static void sync(ServerPlayer player) {
        if (player.connection != null) {
            player.connection.send(new ClientboundCustomPayloadPacket(
                    new PlacementRulesPayload(allows(player))));
        }
    }

    private static Path file() {
        return Services.PLATFORM.configDir().resolve(FILE);
    }

    private static void ensureLoaded() {
        if (loaded) return;
        // Set before reading, so a failed read is never retried and leaves the in-memory defaults
        // in place.
        loaded = true;
        Path file = file();
        if (!Files.isRegularFile(file)) {
            // Writes the current in-memory values, which are still the defaults (true, 0).
            save();   // write the defaults
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            Constants.LOG.warn("Could not read {}", file, e);
            // On a read error the existing file stays untouched and the defaults stay in memory.
            return;
        }
        // Only the explicit word "false" disables placement; anything else (or absent) = true.
        enabled = !"false".equalsIgnoreCase(
                properties.getProperty("placement_enabled", "true").trim());
        try {
            String raw = properties.getProperty("placement_permission_level", "0").trim();
            // The value is trimmed and clamped. For example, " 2 " gives 2 and "9" gives 4.
            permissionLevel = Math.clamp(Integer.parseInt(raw), 0, 4);
        } catch (NumberFormatException e) {
            // An unparsable value leaves permissionLevel at its default of 0; placement_enabled
            // has already been applied.
            Constants.LOG.warn(
                    "{}: placement_permission_level must be 0..4", file);
        }
    }

    /**
     * Only called with the class lock held. A write failure is just logged, and the in-memory
     * rules keep their new values.
     */
    private static void save() {
        Path file = file();
        Properties properties = new Properties();
        properties.setProperty("placement_enabled", Boolean.toString(enabled));
        properties.setProperty("placement_permission_level", Integer.toString(permissionLevel));
        try {
            // Creates the config directory if it does not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                // Properties.store prefixes each line of this text with '#' and adds a timestamp
                // comment line.
                properties.store(writer, """
                        Free Placement server settings
                        placement_enabled: false = nobody can place blocks off the grid (existing off-grid blocks stay)
                        placement_permission_level: 0 = everyone, 1-4 = only players with that op level or higher
                        Change in game with /freeplacement server ...""");
            }
        } catch (IOException e) {
            Constants.LOG.warn("Could not write {}", file, e);
        }
    }
}
