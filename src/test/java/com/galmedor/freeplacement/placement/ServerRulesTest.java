/*
 * Checks how ServerRules reads freeplacement-server.properties from the config folder under a
 * temporary game directory. A missing file is written with placement enabled and permission level
 * 0. A level of 9 reads back as 4. A level that is not a number reads as 0, while
 * placement_enabled=false still applies. Before each test, the static fields are reset by
 * reflection so that the next call loads the file afresh.
 */
package com.galmedor.freeplacement.placement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules file lies in the config folder that the platform helper (here Fabric's) gives. */
class ServerRulesTest {

    /**
     * JUnit gives each test a fresh empty directory, so no rules file exists until a test writes
     * one.
     */
    @TempDir
    Path gameDir;

    private Path file;

    @BeforeEach
    void freshRules() throws ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        file = gameDir.resolve("config/freeplacement-server.properties");
        // The rules load once per server run; each test starts as a new run would.
        for (var field : new String[] {"loaded", "enabled", "permissionLevel"}) {
            var f = ServerRules.class.getDeclaredField(field);
            f.setAccessible(true);
            // enabled goes back to true, loaded to false so the next call reads the file again,
            // and permissionLevel to 0. The casts box each value so that one conditional
            // expression can pass them all.
            f.set(null, field.equals("enabled") ? (Object) true : field.equals("loaded") ? (Object) false : (Object) 0);
        }
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() throws IOException {
        // This first call finds no file and writes the defaults, which the reader below then
        // loads.
        assertTrue(ServerRules.enabled());
        assertEquals(0, ServerRules.permissionLevel());
        Properties written = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            written.load(reader);
        }
        assertEquals("true", written.getProperty("placement_enabled"));
        assertEquals("0", written.getProperty("placement_permission_level"));
    }

    @Test
    void levelAboveFourIsClamped() throws IOException {
        // The config folder must exist first, because Files.writeString does not create parent
        // directories.
        Files.createDirectories(file.getParent());
        Files.writeString(file, "placement_enabled=true\nplacement_permission_level=9\n");
        // 9 is above the highest level, so the rules give 4.
        assertEquals(4, ServerRules.permissionLevel());
    }

    @Test
    void badNumberLeavesLevelZeroButKeepsTheSwitch() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "placement_enabled=false\nplacement_permission_level=two\n");
        assertEquals(0, ServerRules.permissionLevel());
        // The failed number parse does not stop placement_enabled=false from loading.
        assertFalse(ServerRules.enabled());
    }
}
