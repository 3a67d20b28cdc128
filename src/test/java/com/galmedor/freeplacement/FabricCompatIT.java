// Block API lookups, Indigo and Sodium on the Fabric jar through the start; PULL is played on NeoForge too.
package com.galmedor.freeplacement;

import static com.galmedor.freeplacement.GameSession.*;

import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class FabricCompatIT {
    private static final String CLICK = "/freeplacement click 0.5 -59.1875 4.5 up minecraft:stone", OFFSET = "/freeplacement offset ";
    /** Three stones on a depot out of line with two funnels (cached, direct) and a hopper below it; then the funnels line up. */
    static final String[] PULL = {"/setblock 0 -60 4 create:depot", CLICK, CLICK, CLICK, OFFSET + "0 -60 4 8 0 0",
            "/setblock 1 -60 4 create:andesite_funnel[facing=east]", "/setblock -1 -60 4 create:brass_funnel[facing=west]",
            "/setblock 0 -61 4 minecraft:hopper", "tick", "/data get block 0 -60 4", OFFSET + "1 -60 4 8 0 0", OFFSET + "-1 -60 4 8 0 0",
            "tick", "/data get block 0 -60 4", "entities"};
    /** A light source shifted half a block east: its west face touches its own, brighter cell. */
    static final String[] SODIUM = {"/setblock 0 -60 6 minecraft:glowstone", "tick", "frame", OFFSET + "0 -60 6 8 0 0", "tick", "frame"};
    private static List<String> r, sodium;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        r = replies(play("fabric", dir.resolve("a"), lines(PULL, "/setblock 0 -59 2 minecraft:stone", OFFSET + "0 -59 2 0 4 0",
                "key key.attack", "tick", "frame", OFFSET + "0 -59 2 0 0 0", "frame")));
        // Sodium is installed by its jar in the game folder's mods folder.
        Files.createDirectories(dir.resolve("b/mods"));
        Files.writeString(dir.resolve("b/mods/sodium.jar"), "");
        sodium = replies(play("fabric", dir.resolve("b"), SODIUM));
    }

    static String[] lines(String[] first, String... more) {
        return Stream.concat(Arrays.stream(first), Arrays.stream(more)).toArray(String[]::new);
    }

    static void pulls(List<String> r) {
        has(r.get(9), "stone\", count: 2}");
        has(r.get(13), "count: 0}");
        has(r.get(14), "at (2.5, -59.5, 4.5)");
        has(r.get(14), "at (-1.5, -59.5, 4.5)");
    }

    @Test // Funnels out of line get nothing through the cache or the lookup, the hopper is never refused; in line they pull.
    void lookupsAndCaches() {
        pulls(r);
    }

    @Test // Indigo's terrain and block contexts draw the stone at its offset, then where it stands.
    void indigo() {
        has(r.get(19), "block Block{minecraft:stone} at 0 -59 2 drawn at 0.0000 -58.7500 2.0000");
        has(r.get(19), "breaking Block{minecraft:stone} at 0 -59 2 drawn at 0.0000 -58.7500 2.0000");
        has(r.get(21), "breaking Block{minecraft:stone} at 0 -59 2 drawn at 0.0000 -59.0000 2.0000");
        Assertions.assertFalse(r.get(21).contains("block Block{minecraft:stone}"), r.get(21));
    }

    @Test // The slice hands its level on; the shifted west face is raised, its sky light kept.
    void sodium() {
        has(sodium.get(2), "at 0, -60, 6 west: block 14 sky 15");
        has(sodium.get(5), "at 0, -60, 6 west: block 15 sky 15");
        has(sodium.get(5), "at 0, -60, 6 east: block 14 sky 15");
    }
}
