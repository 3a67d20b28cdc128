// The command and placement jobs (C1-C14, P1), templates keeping offsets (W5) and the placement rules they rest on,
// played in the start: two Fabric sessions on one world (the second after a restart) and one NeoForge session.
package com.galmedor.freeplacement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CommandJobsIT {
    /** Per job, one entry per expected part: empty when the reply held it, else what went wrong. */
    private static final Map<String, List<String>> CHECKS = new HashMap<>();
    @TempDir
    static Path fabric;
    @TempDir
    static Path neoforge;

    /** Steps are "[job|]line[ => part of its reply]..."; a part starting with ! must not be in the reply. */
    private static void play(String loader, Path dir, String... steps) throws Exception {
        String[] lines = Arrays.stream(steps).map(s -> s.replaceFirst("^\\w+\\|", "").split(" => ")[0]).toArray(String[]::new);
        List<String> replies = GameSession.replies(GameSession.play(loader, dir, lines));
        for (int i = 0; i < steps.length; i++) {
            String[] parts = steps[i].split(" => ");
            for (int p = 1; p < parts.length; p++) {
                String part = parts[p].replaceFirst("^!", ""), reply = replies.get(i);
                boolean ok = reply.contains(part) != parts[p].startsWith("!");
                CHECKS.computeIfAbsent(steps[i].split("\\|")[0], k -> new ArrayList<>())
                        .add(ok ? "" : loader + " " + lines[i] + ": " + parts[p] + " in\n" + reply);
            }
        }
    }

    @BeforeAll
    static void playJobs() throws Exception {
        play("fabric", fabric,
                "C2|console /freeplacement fakeplayer mode quarter => Fake player mode: quarter",
                "C2|console /freeplacement click 2.75 -60 4.5 up minecraft:stone player => (quarter): done",
                "C2|console /freeplacement get 2 -60 4 => (4/16, 0/16, 0/16)",
                "C2|console /freeplacement fakeplayer mode sideways => Unknown mode; use half, quarter, grid or reset",
                "C2|console /freeplacement fakeplayer mode reset => Fake player mode: grid",
                "C13|/freeplacement click 4.8 -60 6.5 up minecraft:stone half => click minecraft:stone on 4, -61, 6 up (half): done",
                "C13|/freeplacement get 4 -60 6 => (8/16, 0/16, 0/16)",
                "C13|/freeplacement click 6.8 -60 6.5 up minecraft:stone grid => (grid): done",
                "C13|/freeplacement get 6 -60 6 => (0/16, 0/16, 0/16)",
                "C13|/freeplacement click 8.5 -60 6.5 sideways minecraft:stone => Unknown face",
                "C13|/freeplacement click 8.5 -50 6.5 up minecraft:stone => Nothing to click at (8.5, -50.0, 6.5)",
                "C13|/freeplacement click 8.5 -60 6.5 up minecraft:stone diagonal => Unknown mode; use half, quarter or grid",
                // Snapping: below zero a quarter step left of -5 is cell -6 at 12/16; on a west face the far side meets it.
                "/freeplacement click -4.8 -60 6.5 up minecraft:stone quarter",
                "snap|/freeplacement get -6 -60 6 => (12/16, 0/16, 0/16)",
                "/setblock 10 -60 10 minecraft:stone",
                "/freeplacement click 10 -59.5 10.5 west minecraft:chest half",
                "snap|/freeplacement get 9 -60 10 => (1/16, 0/16, 0/16)",
                // Fallback: a grid click on an offset block gives the new block that offset.
                "/freeplacement click 5.2 -59 6.5 up minecraft:stone grid",
                "fallback|/freeplacement get 4 -59 6 => (8/16, 0/16, 0/16)",
                "P1|/freeplacement click 14.8 -60 10.5 up minecraft:oak_fence half",
                "P1|/freeplacement click 15.6 -60 10.5 up minecraft:oak_fence half",
                "P1|/freeplacement get 15 -60 10 => (8/16, 0/16, 0/16)",
                "P1|/freeplacement click 18.8 -60 10.5 up minecraft:oak_door half",
                "P1|/freeplacement get 18 -60 10 => (8/16, 0/16, 8/16)",
                "P1|/freeplacement get 18 -59 10 => (8/16, 0/16, 8/16)",
                "/fill 22 -60 10 22 -60 11 minecraft:stone",
                "P1|/freeplacement click 23 -59.3 10.5 east minecraft:oak_slab half",
                "P1|/freeplacement click 23 -59.8 11.5 east minecraft:oak_slab half",
                "P1|/freeplacement click 23.5 -59 10.5 up minecraft:stone grid => on 23, -60, 10 up",
                "P1|/freeplacement click 23.5 -59 11.5 up minecraft:stone grid => Nothing to click",
                "/setblock 27 -60 10 minecraft:short_grass",
                "P1|/freeplacement click 26.8 -60 10.5 up minecraft:stone half",
                "P1|/freeplacement break 27 -60 10 => Could not break",
                "/setblock 31 -60 10 minecraft:stone",
                "P1|/freeplacement click 30.8 -60 10.5 up minecraft:stone half => (half): done",
                "P1|/freeplacement get 30 -60 10 => (0/16, 0/16, 0/16)",
                // The free spot cuts into the player, so the block goes on the grid.
                "/freeplacement click 1.2 -60 0.5 up minecraft:stone half",
                "P1|/execute if block 1 -60 0 minecraft:stone => Test passed",
                // Fit: an offset neighbour reaching into the cell keeps a grid block out.
                "/setblock 34 -60 10 minecraft:stone",
                "/freeplacement offset 34 -60 10 8 0 0",
                "fit|/freeplacement click 35.7 -60 10.5 up minecraft:stone grid => nothing happened",
                "/setblock 38 -60 10 minecraft:water",
                "/freeplacement click 38.8 -60 10.5 up minecraft:stone half",
                "C6|/freeplacement get 38 -60 10 => (8/16, 0/16, 0/16) (in water)",
                "C6|/freeplacement get 1000 -60 1000 => That position is not loaded",
                "/setblock 42 -60 10 minecraft:oak_slab",
                "/freeplacement offset 42 -60 10 8 0 0",
                "/setblock 42 -60 10 minecraft:oak_slab[type=top]",
                "C14|/freeplacement get 42 -60 10 => (8/16, 0/16, 0/16)",
                "/setblock 42 -60 10 minecraft:stone",
                "C14|/freeplacement get 42 -60 10 => (0/16, 0/16, 0/16)",
                "/freeplacement offset 42 -60 10 4 0 0",
                "/fill 42 -60 10 42 -60 10 minecraft:dirt",
                "C14|/freeplacement get 42 -60 10 => (0/16, 0/16, 0/16)",
                "C1|/freeplacement server => Off-grid placement is on on this server (everyone)",
                "C1|/freeplacement server permission 2 => (op level 2 and up)",
                "C1|console /freeplacement fakeplayer mode half => Fake player mode: grid",
                "C1|console /freeplacement click 46.8 -60 10.5 up minecraft:stone player => (grid): done",
                "key key.freeplacement.cycle_mode",
                "tick",
                "C1|/freeplacement click 46.8 -60 12.5 up minecraft:stone player => (half): done",
                "C1|/freeplacement server placement false => is off on this server");
        play("fabric", fabric,
                "C1|/freeplacement server => Off-grid placement is off on this server (op level 2 and up)",
                "C4|/freeplacement selftest 60 -60 10 => Free Placement self-test: => blocks, 0 with problems, => Full report: ",
                "C5|/freeplacement sweep 60 -50 30 => Free Placement sweep: 79 block items x 3 sides, 0 findings => Full report: ",
                "C5|/fill 58 -52 28 62 -48 32 minecraft:air => No blocks were filled",
                "/fill 50 -57 50 54 -57 54 minecraft:stone",
                "C8|/freeplacement light 52 -60 52 => !sky=15 => block=0",
                "C8|/freeplacement light 60 -60 50 => sky=15 block=0",
                "/setblock 61 -60 50 minecraft:glowstone",
                "C8|/freeplacement light 60 -60 50 => sky=15 block=14");
        play("neoforge", neoforge,
                "/setblock 2 -60 20 minecraft:stone",
                "/freeplacement offset 2 -60 20 8 0 4",
                "C3|structure mod:hut 2 -60 20 3 2 3 => Saved structure as 'mod:hut'",
                "C3|/freeplacement savetemplate mod:hut => saved template mod:hut",
                "C3|/freeplacement savetemplate mod:hut => No template mod:hut to save",
                "W5|/place template mod:hut 10 -60 20 => Loaded template \"mod:hut\" at 10, -60, 20",
                "W5|/freeplacement get 10 -60 20 => (8/16, 0/16, 4/16)",
                "/place template mod:hut 10 -60 30 clockwise_90",
                "W5|/freeplacement get 9 -60 30 => (12/16, 0/16, 8/16)",
                "/setblock 50 -60 50 minecraft:stone",
                "/freeplacement offset 50 -60 50 8 0 0",
                "/setblock 54 -60 54 minecraft:nether_portal",
                "/freeplacement offset 54 -60 54 0 0 4",
                "C7|/freeplacement lightcheck 50 -60 50 0 => lightcheck: 2 offset blocks, 128 cells, 0 stale => portals 1: 54, -60, 54",
                "C7|/freeplacement lightcheck 50 -60 50 0 relight => relight queued",
                "/setblock 34 -60 34 minecraft:hopper",
                "C9|/freeplacement offset 34 -60 34 8 0 8 => set offset 34, -60, 34 = (8/16, 0/16, 8/16)",
                "C9|frame => block entity Block{minecraft:hopper} at 34 -60 34 drawn at 34.5000 -60.0000 34.5000",
                "C9|/freeplacement offset 34 -59 34 8 0 8 => No block at 34, -59, 34",
                "C9|/freeplacement offset 34 -60 34 16 0 8 => Integer must not be more than 15, found 16",
                "C10|/freeplacement break 34 -60 34 => broke the block at 34, -60, 34",
                "C10|/freeplacement break 34 -60 34 => Could not break the block at 34, -60, 34",
                "C10|console /freeplacement break 36 -61 36 => [console] broke the block at 36, -61, 36",
                "/setblock 38 -60 30 minecraft:stone",
                "C12|/freeplacement place 37 -60 30 minecraft:stone 8 0 0 => Does not fit at 37, -60, 30",
                "C12|/freeplacement place 37 -60 30 minecraft:stone 8 0 0 force => placed minecraft:stone at 37, -60, 30",
                "C11|/freeplacement fits 37 -60 30 => overlaps: 37, -60, 30",
                "C12|/freeplacement place 37 -58 26 minecraft:stone 8 0 0 => placed minecraft:stone at 37, -58, 26",
                "C12|/freeplacement get 37 -58 26 => (8/16, 0/16, 0/16)",
                "C11|/freeplacement fits 37 -58 26 => fits: 37, -58, 26",
                "C12|/freeplacement place 37 -61 24 minecraft:grass_block => Could not place at 37, -61, 24");
    }

    @ParameterizedTest
    @ValueSource(strings = {"C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C12", "C13", "C14", "P1", "W5",
            "snap", "fit", "fallback"})
    void job(String job) {
        assertFalse(CHECKS.get(job).isEmpty(), job);
        CHECKS.get(job).forEach(problem -> assertTrue(problem.isEmpty(), problem));
    }

    @Test // C1, C3, C4: the rules file, the saved template and the self-test report are written.
    void files() throws Exception {
        GameSession.has(Files.readString(fabric.resolve("config/freeplacement-server.properties")), "placement_permission_level=2");
        assertTrue(Files.isRegularFile(neoforge.resolve("world/generated/mod/structures/hut.nbt")));
        GameSession.has(Files.readString(fabric.resolve("world/freeplacement-selftest.txt")), "All block classes tested");
    }
}
