// The command and placement jobs, templates keeping offsets and the placement rules they rest on,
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
        // The game gets each step without its job prefix (word characters and a bar) and without
        // its expectations, so index i of lines, steps and replies stays aligned.
        String[] lines = Arrays.stream(steps).map(s -> s.replaceFirst("^\\w+\\|", "").split(" => ")[0]).toArray(String[]::new);
        List<String> replies = GameSession.replies(GameSession.play(loader, dir, lines));
        for (int i = 0; i < steps.length; i++) {
            String[] parts = steps[i].split(" => ");
            for (int p = 1; p < parts.length; p++) {
                String part = parts[p].replaceFirst("^!", ""), reply = replies.get(i);
                // contains != negated is true when a plain part is present or a !part is absent,
                // and false in the two other cases.
                boolean ok = reply.contains(part) != parts[p].startsWith("!");
                // The key is the text before the first bar; every expectation adds exactly one
                // entry, empty when it passed, so a job's list length equals its count of
                // expectations.
                CHECKS.computeIfAbsent(steps[i].split("\\|")[0], k -> new ArrayList<>())
                        .add(ok ? "" : loader + " " + lines[i] + ": " + parts[p] + " in\n" + reply);
            }
        }
    }

    @BeforeAll
    static void playJobs() throws Exception {
        // First session: fake player and click modes, snapping, fallback, placement rules and the
        // server switch. A stone offset 8/16 at 34 spans x 34.5 to 35.5, so a grid block in cell
        // 35 would overlap it and the click does nothing. Changing a slab to a top slab keeps the
        // offset, while replacing the block, by /setblock or /fill, resets it to zero. After the
        // permission is raised to 2, the console's mode request for the fake player stays grid,
        // while the player's own cycled mode still gives half.
        play("fabric", fabric,
                "fakeplayer|console /freeplacement fakeplayer mode quarter => Fake player mode: quarter",
                "fakeplayer|console /freeplacement click 2.75 -60 4.5 up minecraft:stone player => (quarter): done",
                "fakeplayer|console /freeplacement get 2 -60 4 => (4/16, 0/16, 0/16)",
                "fakeplayer|console /freeplacement fakeplayer mode sideways => Unknown mode; use half, quarter, grid or reset",
                "fakeplayer|console /freeplacement fakeplayer mode reset => Fake player mode: grid",
                "click|/freeplacement click 4.8 -60 6.5 up minecraft:stone half => click minecraft:stone on 4, -61, 6 up (half): done",
                "click|/freeplacement get 4 -60 6 => (8/16, 0/16, 0/16)",
                "click|/freeplacement click 6.8 -60 6.5 up minecraft:stone grid => (grid): done",
                "click|/freeplacement get 6 -60 6 => (0/16, 0/16, 0/16)",
                "click|/freeplacement click 8.5 -60 6.5 sideways minecraft:stone => Unknown face",
                "click|/freeplacement click 8.5 -50 6.5 up minecraft:stone => Nothing to click at (8.5, -50.0, 6.5)",
                "click|/freeplacement click 8.5 -60 6.5 up minecraft:stone diagonal => Unknown mode; use half, quarter or grid",
                // Snapping: below zero a quarter step left of -5 is cell -6 at 12/16; on a west face the far side meets it.
                "/freeplacement click -4.8 -60 6.5 up minecraft:stone quarter",
                "snap|/freeplacement get -6 -60 6 => (12/16, 0/16, 0/16)",
                "/setblock 10 -60 10 minecraft:stone",
                "/freeplacement click 10 -59.5 10.5 west minecraft:chest half",
                "snap|/freeplacement get 9 -60 10 => (1/16, 0/16, 0/16)",
                // Fallback: a grid click on an offset block gives the new block that offset.
                "/freeplacement click 5.2 -59 6.5 up minecraft:stone grid",
                "fallback|/freeplacement get 4 -59 6 => (8/16, 0/16, 0/16)",
                "placement|/freeplacement click 14.8 -60 10.5 up minecraft:oak_fence half",
                "placement|/freeplacement click 15.6 -60 10.5 up minecraft:oak_fence half",
                "placement|/freeplacement get 15 -60 10 => (8/16, 0/16, 0/16)",
                "placement|/freeplacement click 18.8 -60 10.5 up minecraft:oak_door half",
                "placement|/freeplacement get 18 -60 10 => (8/16, 0/16, 8/16)",
                "placement|/freeplacement get 18 -59 10 => (8/16, 0/16, 8/16)",
                "/fill 22 -60 10 22 -60 11 minecraft:stone",
                "placement|/freeplacement click 23 -59.3 10.5 east minecraft:oak_slab half",
                "placement|/freeplacement click 23 -59.8 11.5 east minecraft:oak_slab half",
                "placement|/freeplacement click 23.5 -59 10.5 up minecraft:stone grid => on 23, -60, 10 up",
                "placement|/freeplacement click 23.5 -59 11.5 up minecraft:stone grid => Nothing to click",
                "/setblock 27 -60 10 minecraft:short_grass",
                "placement|/freeplacement click 26.8 -60 10.5 up minecraft:stone half",
                "placement|/freeplacement break 27 -60 10 => Could not break",
                "/setblock 31 -60 10 minecraft:stone",
                "placement|/freeplacement click 30.8 -60 10.5 up minecraft:stone half => (half): done",
                "placement|/freeplacement get 30 -60 10 => (0/16, 0/16, 0/16)",
                // The free spot cuts into the player, so the block goes on the grid.
                "/freeplacement click 1.2 -60 0.5 up minecraft:stone half",
                "placement|/execute if block 1 -60 0 minecraft:stone => Test passed",
                // Fit: an offset neighbour reaching into the cell keeps a grid block out.
                "/setblock 34 -60 10 minecraft:stone",
                "/freeplacement offset 34 -60 10 8 0 0",
                "fit|/freeplacement click 35.7 -60 10.5 up minecraft:stone grid => nothing happened",
                "/setblock 38 -60 10 minecraft:water",
                "/freeplacement click 38.8 -60 10.5 up minecraft:stone half",
                "get|/freeplacement get 38 -60 10 => (8/16, 0/16, 0/16) (in water)",
                "get|/freeplacement get 1000 -60 1000 => That position is not loaded",
                "/setblock 42 -60 10 minecraft:oak_slab",
                "/freeplacement offset 42 -60 10 8 0 0",
                "/setblock 42 -60 10 minecraft:oak_slab[type=top]",
                "setblock|/freeplacement get 42 -60 10 => (8/16, 0/16, 0/16)",
                "/setblock 42 -60 10 minecraft:stone",
                "setblock|/freeplacement get 42 -60 10 => (0/16, 0/16, 0/16)",
                "/freeplacement offset 42 -60 10 4 0 0",
                "/fill 42 -60 10 42 -60 10 minecraft:dirt",
                "setblock|/freeplacement get 42 -60 10 => (0/16, 0/16, 0/16)",
                "server|/freeplacement server => Off-grid placement is on on this server (everyone)",
                "server|/freeplacement server permission 2 => (op level 2 and up)",
                "server|console /freeplacement fakeplayer mode half => Fake player mode: grid",
                "server|console /freeplacement click 46.8 -60 10.5 up minecraft:stone player => (grid): done",
                "key key.freeplacement.cycle_mode",
                "tick",
                "server|/freeplacement click 46.8 -60 12.5 up minecraft:stone player => (half): done",
                "server|/freeplacement server placement false => is off on this server");
        // A restart on the same folder: the rules from the first session come back as off and op
        // level 2. Under the stone roof filled at -57, the cell at 52, -60, 52 gets no sky 15,
        // while 60, -60, 50 in the open does; glowstone beside it gives block light 14, one step
        // down from its 15. The sweep's region is empty afterwards, so the /fill to air finds
        // nothing to change.
        play("fabric", fabric,
                "server|/freeplacement server => Off-grid placement is off on this server (op level 2 and up)",
                "selftest|/freeplacement selftest 60 -60 10 => Free Placement self-test: => blocks, 0 with problems, => Full report: ",
                "sweep|/freeplacement sweep 60 -50 30 => Free Placement sweep: 79 block items x 3 sides, 0 findings => Full report: ",
                "sweep|/fill 58 -52 28 62 -48 32 minecraft:air => No blocks were filled",
                "/fill 50 -57 50 54 -57 54 minecraft:stone",
                "light|/freeplacement light 52 -60 52 => !sky=15 => block=0",
                "light|/freeplacement light 60 -60 50 => sky=15 block=0",
                "/setblock 61 -60 50 minecraft:glowstone",
                "light|/freeplacement light 60 -60 50 => sky=15 block=14");
        // NeoForge session: a stone offset (8, 0, 4) is saved in a structure and placed again, and
        // a second savetemplate for the same name finds nothing. Turned clockwise about the
        // template origin, a point (x, z) in the cell lands at (1 - z, x), so the stone's box, x
        // from 0.5 to 1.5 and z from 0.25 to 1.25, becomes x from -0.25 to 0.75 and z from 0.5 to
        // 1.5: from 10, 30 that is cell 9 at 12/16 and 8/16. lightcheck counts both offset blocks,
        // the stone and the portal, and lists the portal. Placing at 37 with 8/16 reaches 38.5 and
        // overlaps the stone at 38 unless forced, and the offset argument rejects 16, above its 0
        // to 15 range.
        play("neoforge", neoforge,
                "/setblock 2 -60 20 minecraft:stone",
                "/freeplacement offset 2 -60 20 8 0 4",
                "savetemplate|structure mod:hut 2 -60 20 3 2 3 => Saved structure as 'mod:hut'",
                "savetemplate|/freeplacement savetemplate mod:hut => saved template mod:hut",
                "savetemplate|/freeplacement savetemplate mod:hut => No template mod:hut to save",
                "template|/place template mod:hut 10 -60 20 => Loaded template \"mod:hut\" at 10, -60, 20",
                "template|/freeplacement get 10 -60 20 => (8/16, 0/16, 4/16)",
                "/place template mod:hut 10 -60 30 clockwise_90",
                "template|/freeplacement get 9 -60 30 => (12/16, 0/16, 8/16)",
                "/setblock 50 -60 50 minecraft:stone",
                "/freeplacement offset 50 -60 50 8 0 0",
                "/setblock 54 -60 54 minecraft:nether_portal",
                "/freeplacement offset 54 -60 54 0 0 4",
                "lightcheck|/freeplacement lightcheck 50 -60 50 0 => lightcheck: 2 offset blocks, 128 cells, 0 stale => portals 1: 54, -60, 54",
                "lightcheck|/freeplacement lightcheck 50 -60 50 0 relight => relight queued",
                "/setblock 34 -60 34 minecraft:hopper",
                "offset|/freeplacement offset 34 -60 34 8 0 8 => set offset 34, -60, 34 = (8/16, 0/16, 8/16)",
                "offset|frame => block entity Block{minecraft:hopper} at 34 -60 34 drawn at 34.5000 -60.0000 34.5000",
                "offset|/freeplacement offset 34 -59 34 8 0 8 => No block at 34, -59, 34",
                "offset|/freeplacement offset 34 -60 34 16 0 8 => Integer must not be more than 15, found 16",
                "break|/freeplacement break 34 -60 34 => broke the block at 34, -60, 34",
                "break|/freeplacement break 34 -60 34 => Could not break the block at 34, -60, 34",
                "break|console /freeplacement break 36 -61 36 => [console] broke the block at 36, -61, 36",
                "/setblock 38 -60 30 minecraft:stone",
                "place|/freeplacement place 37 -60 30 minecraft:stone 8 0 0 => Does not fit at 37, -60, 30",
                "place|/freeplacement place 37 -60 30 minecraft:stone 8 0 0 force => placed minecraft:stone at 37, -60, 30",
                "fits|/freeplacement fits 37 -60 30 => overlaps: 37, -60, 30",
                "place|/freeplacement place 37 -58 26 minecraft:stone 8 0 0 => placed minecraft:stone at 37, -58, 26",
                "place|/freeplacement get 37 -58 26 => (8/16, 0/16, 0/16)",
                "fits|/freeplacement fits 37 -58 26 => fits: 37, -58, 26",
                "place|/freeplacement place 37 -61 24 minecraft:grass_block => Could not place at 37, -61, 24");
    }

    /**
     * The list must name every job prefix used in the script; a name left out here goes unchecked.
     */
    @ParameterizedTest
    @ValueSource(strings = {"server", "fakeplayer", "savetemplate", "selftest", "sweep", "get", "lightcheck", "light", "offset",
            "break", "fits", "place", "click", "setblock", "placement", "template", "snap", "fit", "fallback"})
    void job(String job) {
        // An empty list would mean none of the job's expectations were played, which the loop
        // below would pass without a word.
        assertFalse(CHECKS.get(job).isEmpty(), job);
        CHECKS.get(job).forEach(problem -> assertTrue(problem.isEmpty(), problem));
    }

    @Test // The rules file, the saved template and the self-test report are written.
    void files() throws Exception {
        // The server rules file in the Fabric folder keeps the permission level set during the
        // first session.
        GameSession.has(Files.readString(fabric.resolve("config/freeplacement-server.properties")), "placement_permission_level=2");
        // The structure saved as mod:hut is written under the world's generated folder, in the mod
        // namespace's structures path.
        assertTrue(Files.isRegularFile(neoforge.resolve("world/generated/mod/structures/hut.nbt")));
        GameSession.has(Files.readString(fabric.resolve("world/freeplacement-selftest.txt")), "All block classes tested");
    }
}
