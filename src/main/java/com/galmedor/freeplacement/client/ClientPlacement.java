/*
 * Holds client-side placement preferences and key mappings, all driven from tick once per client
 * tick. The first tick loads a properties file under config. Each new server connection, detected
 * by reference, gets the current mode sent again. A one-time welcome appears after a delay once
 * placement is allowed, and queued key presses change static state that is saved back to the file
 * right away. PlacementModes.clientAllowed is shared with the payload handlers; tick resets it to
 * true while disconnected.
 */
package com.galmedor.freeplacement.client;

import com.galmedor.freeplacement.Constants;
import com.galmedor.freeplacement.network.PlacementModePayload;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

/** Client-only placement state: key mappings, placement mode, and HUD hints. */
public final class ClientPlacement {
    /** Key category for the mod's key mappings. */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("freeplacement", "main"));

    /** Cycles the placement mode; M by default. */
    public static final KeyMapping CYCLE_MODE = new KeyMapping(
            "key.freeplacement.cycle_mode", InputConstants.KEY_M, CATEGORY);

    /** Toggles the preview; V by default. */
    public static final KeyMapping TOGGLE_PREVIEW = new KeyMapping(
            "key.freeplacement.toggle_preview", InputConstants.KEY_V, CATEGORY);

    /** Toggles the on-screen key hints; H by default. */
    public static final KeyMapping TOGGLE_HINTS = new KeyMapping(
            "key.freeplacement.toggle_hints", InputConstants.KEY_H, CATEGORY);

    /** Client preference: draw the preview. */
    public static boolean showPreview = true;

    /** Client preference: draw the on-screen key hints. */
    public static boolean showHints = true;

    /** Time in milliseconds when the key hints were last (re)shown. */
    public static long hintsShownAt = Long.MIN_VALUE;

    /**
     * Guards the one load per game session.
     */
    private static boolean settingsLoaded;
    /**
     * Persisted in the settings file, so the welcome appears once across sessions, not once per
     * connection.
     */
    private static boolean welcomed;
    /**
     * Counts ticks since the current connection was first seen; reset for each new connection.
     */
    private static int ticksJoined;
    /** Ticks after joining before the welcome message is shown. */
    private static final int WELCOME_DELAY = 40;

    /**
     * Compared by reference to spot a new connection.
     */
    private static @Nullable ClientPacketListener syncedConnection;

    private ClientPlacement() {
    }

    /** Per client tick: loads settings once, sends the mode to a new connection, shows the welcome, handles the keys. */
    public static void tick(Minecraft minecraft) {
        if (!settingsLoaded) {
            // The flag is set before loading, so a failed read is not retried every tick.
            settingsLoaded = true;
            loadSettings(minecraft);
        }
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) {
            // Forgetting the connection makes the next one count as new. Resetting clientAllowed
            // means a server is treated as allowing placement until it sends rules.
            syncedConnection = null;
            PlacementModes.clientAllowed = true;
            return;
        }
        // On each new connection send the current mode and reshow the hints.
        if (connection != syncedConnection) {
            syncedConnection = connection;
            hintsShownAt = Util.getMillis();
            ticksJoined = 0;
            send(connection, PlacementModes.clientMode);
        }
        // Short-circuiting means ticksJoined only advances while unwelcomed with a player present.
        // If placement is disallowed at tick 40, the counter keeps rising and the welcome shows on
        // the first tick rules allow it.
        if (!welcomed && minecraft.player != null && ++ticksJoined >= WELCOME_DELAY) {
            if (PlacementModes.clientAllowed) {
                welcomed = true;
                // Saved before the message is sent, so welcomed=true is stored even if later steps
                // fail.
                saveSettings(minecraft);
                minecraft.player.sendSystemMessage(Component.translatable(
                        "freeplacement.welcome",
                        key(CYCLE_MODE), key(TOGGLE_PREVIEW), key(TOGGLE_HINTS)));
            }
        }
        // Each loop drains every press queued since the last tick, one mode step per press. While
        // disallowed, presses are consumed and only the overlay appears, so the mode is unchanged.
        while (CYCLE_MODE.consumeClick()) {
            if (!PlacementModes.clientAllowed) {
                minecraft.gui.hud.setOverlayMessage(Component.translatable("freeplacement.disabled"), false);
                continue;
            }
            hintsShownAt = Util.getMillis();
            PlacementMode next = PlacementModes.clientMode.next();
            PlacementModes.clientMode = next;
            send(connection, next);
            saveSettings(minecraft);
        }
        // The preview and hint toggles are not gated by clientAllowed.
        while (TOGGLE_PREVIEW.consumeClick()) {
            hintsShownAt = Util.getMillis();
            showPreview = !showPreview;
            saveSettings(minecraft);
        }
        while (TOGGLE_HINTS.consumeClick()) {
            hintsShownAt = Util.getMillis();
            showHints = !showHints;
            saveSettings(minecraft);
        }
    }

    private static Path settingsFile(Minecraft minecraft) {
        return minecraft.gameDirectory.toPath().resolve("config").resolve("freeplacement-client.properties");
    }

    private static void loadSettings(Minecraft minecraft) {
        Path file = settingsFile(minecraft);
        // With no file, the field defaults stand.
        if (!Files.isRegularFile(file)) {
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            Constants.LOG.warn("Could not read {}", file, e);
            return;
        }
        // Any value other than the literal "false", including a missing key, counts as true.
        // welcomed instead needs the literal "true".
        showPreview = !"false".equals(properties.getProperty("showPreview"));
        showHints = !"false".equals(properties.getProperty("showHints"));
        welcomed = "true".equals(properties.getProperty("welcomed"));
        try {
            // valueOf needs an exact enum name, so an unknown or miscased value falls back to
            // DEFAULT.
            PlacementModes.clientMode = PlacementMode.valueOf(
                    properties.getProperty("mode", PlacementMode.DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            PlacementModes.clientMode = PlacementMode.DEFAULT;
        }
    }

    /**
     * All four properties are rewritten on each save, replacing the whole file.
     */
    private static void saveSettings(Minecraft minecraft) {
        Path file = settingsFile(minecraft);
        Properties properties = new Properties();
        properties.setProperty("showPreview", Boolean.toString(showPreview));
        properties.setProperty("showHints", Boolean.toString(showHints));
        properties.setProperty("welcomed", Boolean.toString(welcomed));
        properties.setProperty("mode", PlacementModes.clientMode.name());
        try {
            // The config directory is created if missing. Any I/O failure is logged, and the
            // in-memory settings stay as they are.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, "Free Placement client settings");
            }
        } catch (IOException e) {
            Constants.LOG.warn("Could not write {}", file, e);
        }
    }

    /**
     * Uses the key's current binding, so rebinding changes the welcome text.
     */
    private static Component key(KeyMapping key) {
        return Component.literal("[")
                .append(key.getTranslatedKeyMessage())
                .append("]")
                .withStyle(ChatFormatting.YELLOW);
    }

    private static void send(ClientPacketListener connection, PlacementMode mode) {
        connection.send(new ServerboundCustomPayloadPacket(new PlacementModePayload(mode)));
    }
}
