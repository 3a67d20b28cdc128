package com.galmedor.freeplacement.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client settings file's defaults and bad values, and offsets for chunks the client does not hold. */
class ClientRulesTest {

    @TempDir
    Path gameDir;

    /** Sets the settings as given, then has the first client tick (no connection) read the file. */
    private List<Object> load(String file, boolean preview, boolean hints, boolean welcomed, PlacementMode mode) throws Exception {
        if (file != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/freeplacement-client.properties"), file);
        }
        ClientPlacement.showPreview = preview;
        ClientPlacement.showHints = hints;
        PlacementModes.clientMode = mode;
        set("welcomed", welcomed);
        set("settingsLoaded", false);
        ClientPlacement.tick(new Minecraft(gameDir.toFile()));
        var field = ClientPlacement.class.getDeclaredField("welcomed");
        field.setAccessible(true);
        return List.of(ClientPlacement.showPreview, ClientPlacement.showHints, field.get(null), PlacementModes.clientMode);
    }

    private static void set(String name, boolean value) throws ReflectiveOperationException {
        var field = ClientPlacement.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    void settingsFileDefaultsAndBadValues() throws Exception {
        // No file: what the client had stays.
        assertEquals(List.of(false, true, true, PlacementMode.HALF), load(null, false, true, true, PlacementMode.HALF));
        // Keys missing: the defaults, whatever the client had.
        assertEquals(List.of(true, true, false, PlacementMode.GRID), load("", false, false, true, PlacementMode.HALF));
        // Exact values are taken.
        assertEquals(List.of(false, false, true, PlacementMode.QUARTER),
                load("showPreview=false\nshowHints=false\nwelcomed=true\nmode=QUARTER\n", true, true, false, PlacementMode.GRID));
        // Anything else: the switches on, the welcome still due, the default mode.
        assertEquals(List.of(true, true, false, PlacementMode.GRID),
                load("showPreview=no\nshowHints=FALSE\nwelcomed=yes\nmode=quarter\n", false, false, true, PlacementMode.HALF));
    }

    @Test
    void offsetsForChunksNotHeldAreDropped() {
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        minecraft.join("Player", packet -> { });
        ClientPayloadHandlers handlers = new ClientPayloadHandlers();
        handlers.onOffsetUpdate(new OffsetUpdatePayload(new BlockPos(40, -60, 40), (short) 8));
        handlers.onChunkOffsets(new ChunkOffsetsPayload(2, 2, new int[] {1, 8}));
        assertTrue(minecraft.level.dirtySections.isEmpty(), minecraft.level.dirtySections.toString());
        assertTrue(minecraft.level.getChunkSource().getLoadedChunks().isEmpty());
    }
}
