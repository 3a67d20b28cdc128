package com.galmedor.freeplacement.placement;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Placement-mode storage, readable by client and server code alike.
 */
public final class PlacementModes {

    /** Server side: one entry per player. */
    private static final Map<UUID, PlacementMode> SERVER = new ConcurrentHashMap<>();

    /** Client side: the mode selected on this client. */
    public static volatile PlacementMode clientMode = PlacementMode.DEFAULT;

    /** Client side: whether the server allows off-grid placement for this client. */
    public static volatile boolean clientAllowed = true;

    /** Client side: the selected mode, or GRID when the server disallows off-grid placement. */
    public static PlacementMode client() {
        // A disallowed client keeps clientMode untouched, so allowing it again restores the
        // earlier selection.
        return clientAllowed ? clientMode : PlacementMode.GRID;
    }

    /**
     * Per-thread mode override; while set, {@link #forPlacement} returns it instead of the
     * player's mode.
     */
    private static final ThreadLocal<PlacementMode> OVERRIDE = new ThreadLocal<>();

    /**
     * Pair this with endOverride, for example in a finally block. Otherwise the override stays on
     * this thread and applies to later placements. Overrides do not nest.
     */
    public static void beginOverride(PlacementMode mode) {
        OVERRIDE.set(mode);
    }

    public static void endOverride() {
        // This clears the slot completely, so an inner endOverride also removes an outer override.
        OVERRIDE.remove();
    }

    /** The override if set, otherwise the player's mode; {@code null} without override and player. */
    public static @Nullable PlacementMode forPlacement(@Nullable Player player) {
        PlacementMode forced = OVERRIDE.get();
        if (forced != null) return forced;
        // Returns null only when there is no override and no player; callers must handle that
        // case.
        return player == null ? null : of(player);
    }

    private PlacementModes() {}

    /** The player's effective mode on the side the player lives on. */
    public static PlacementMode of(Player player) {
        // The client side reads only the client fields and never looks at the SERVER map.
        if (player.level().isClientSide()) return client();
        // When the server rules don't allow this player off-grid placement, force plain grid
        // mode even if the player's stored mode is off-grid.
        if (player instanceof ServerPlayer serverPlayer && !ServerRules.allows(serverPlayer)) {
            return PlacementMode.GRID;
        }
        // A player with no stored entry gets DEFAULT (GRID).
        return SERVER.getOrDefault(player.getUUID(), PlacementMode.DEFAULT);
    }

    /** Server-side write. */
    public static void setServer(Player player, PlacementMode mode) {
        SERVER.put(player.getUUID(), mode);
    }

    /** Drops a player's stored server-side mode. */
    public static void forgetServer(Player player) {
        // Entries leave the map only through this method.
        SERVER.remove(player.getUUID());
    }
}
