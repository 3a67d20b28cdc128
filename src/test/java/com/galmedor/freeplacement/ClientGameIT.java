// The client jobs on the Fabric jar, played through the start (see GameSession); their code is common.
package com.galmedor.freeplacement;

import static com.galmedor.freeplacement.GameSession.has;
import static com.galmedor.freeplacement.GameSession.play;
import static com.galmedor.freeplacement.GameSession.replies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test plays whole client sessions in a child game and reads the replies by script index, so
 * every r.get(i) below is the reply to the i-th line passed to play.
 */
class ClientGameIT {
    private static final String CYCLE = "key key.freeplacement.cycle_mode";
    private static final String HINTS = "key key.freeplacement.toggle_hints";
    /**
     * The trailing "player" makes the click use the mode this player's client has chosen, which is
     * how each cycle shows up in the replies.
     */
    private static final String CLICK = "/freeplacement click %s -60 0.5 up minecraft:stone player";
    private static final String WELCOME = "[system] Free Placement: press [";
    private static final String HINT = "text \"Placement: ";
    /**
     * One folder per test, so a second play on it is a restart that reads the saved client config
     * back.
     */
    @TempDir
    Path dir;

    private static void hasNot(String text, String part) {
        assertFalse(text.contains(part), "\"" + part + "\" in:\n" + text);
    }

    @Test // The mode cycles and reaches the server, the keys' settings are saved and read back, one welcome.
    void keysAndSettings() throws Exception {
        // The press at index 1 comes while placement is disabled and leaves the mode at grid: the
        // press at index 5 then gives half, 8 quarter, 11 grid and 14 half again, which is what
        // gets saved.
        String out = play("fabric", dir, "console /freeplacement server placement false", CYCLE, "tick 45",
                "console /freeplacement server placement true", "tick", CYCLE, "tick", CLICK.formatted(2.5), CYCLE, "tick",
                CLICK.formatted(4.5), CYCLE, "tick", CLICK.formatted(6.5), CYCLE, "tick", "key key.freeplacement.toggle_preview",
                HINTS, "tick", "tick 40");
        List<String> r = replies(out);
        has(r.get(2), "[overlay] Free placement is disabled on this server");
        hasNot(r.get(2), WELCOME);
        has(r.get(4), WELCOME);
        // A split with limit -1 yields one more piece than there are occurrences, a trailing one
        // included, so the welcome must appear exactly once.
        assertEquals(1, out.split("Free Placement: press", -1).length - 1, out);
        has(r.get(7), "(half): done");
        has(r.get(10), "(quarter): done");
        has(r.get(13), "(grid): done");
        String file = Files.readString(dir.resolve("config/freeplacement-client.properties"));
        for (String setting : List.of("mode=HALF", "showPreview=false", "showHints=false", "welcomed=true")) has(file, setting);

        // Same folder again: hints start off and the mode starts at half, both read from the file,
        // and welcomed=true keeps the welcome away.
        out = play("fabric", dir, "tick", "frame", CLICK.formatted(8.5), HINTS, "tick", "frame", "tick 45");
        r = replies(out);
        hasNot(r.get(1), HINT);
        has(r.get(2), "(half): done");
        has(r.get(5), HINT + "Half [M] · preview off [V]");
        hasNot(out, WELCOME);
    }

    @Test // The hint line above the hotbar lifts the item name and the overlay message (eyes in water: one more bar row).
    void hintLine() throws Exception {
        // The disabled press again leaves the mode at grid; index 5 is drawn while placement is
        // disallowed, index 7 after it is allowed again.
        List<String> r = replies(play("fabric", dir, "/setblock 0 -59 0 minecraft:water", "/give @s minecraft:stone",
                "console /freeplacement server placement false", CYCLE, "tick", "frame",
                "console /freeplacement server placement true", "frame"));
        has(r.get(5), "text \"minecraft:stone\" at 168.0 181.0");
        has(r.get(5), "text \"Free placement is disabled on this server\" at 90.5 168.0");
        hasNot(r.get(5), HINT);
        // With the hint drawn at y 183, the item name moves from 181 to 171 and the overlay
        // message from 168 to 158, both up by 10.
        has(r.get(7), HINT + "Grid [M] · preview on [V] · hide hints [H]\" at 94.3 183.0 scale 0.75 colour FFFFFFFF");
        has(r.get(7), "text \"minecraft:stone\" at 168.0 171.0");
        has(r.get(7), "text \"Free placement is disabled on this server\" at 90.5 158.0");
    }

    @Test // The hint line's rules: full for 5 s, fading over the 6th, then gone; hidden with the HUD, for a spectator, while disallowed, hints off.
    void hintLineFadesAndHides() throws Exception {
        // The frames fall after 100, 111, 120 and 121 ticks; the colour's top byte is alpha, 0xFF
        // full, 0x7F about half, 0x0C nearly clear, and at the fourth frame the hint is gone.
        List<String> r = replies(play("fabric", dir, "tick 100", "frame", "tick 11", "frame", "tick 9", "frame", "tick", "frame",
                "key key.freeplacement.toggle_preview", "tick", "frame", "key key.keyboard.f1", "frame", "key key.keyboard.f1",
                "/gamemode spectator", "frame", "/gamemode survival", "console /freeplacement server placement false", "frame",
                "console /freeplacement server placement true", "frame", HINTS, "tick", "frame"));
        has(r.get(1), "colour FFFFFFFF");
        has(r.get(3), "colour 7FFFFFFF");
        has(r.get(5), "colour 0CFFFFFF");
        hasNot(r.get(7), HINT);
        // A preview key press brings the hint back; after it, F1, spectator mode, disallowing
        // placement and the hints key each hide it.
        has(r.get(10), HINT);
        hasNot(r.get(12), HINT);
        hasNot(r.get(15), HINT);
        hasNot(r.get(18), HINT);
        has(r.get(20), HINT);
        hasNot(r.get(23), HINT);
    }

    @Test // Offsets reach the client's chunks (and back after /tp), block entities follow them, view and push checks.
    void chunksAndView() throws Exception {
        // The chest at 2 is shifted 8/16 on x and the hopper at 18 8/16 on z; while the player is
        // away at 200, 200 they change to 0 and 4/16, and after the teleport back index 13 shows
        // 2.0 and 2.25.
        List<String> r = replies(play("fabric", dir, "/setblock 2 -60 2 minecraft:chest", "/setblock 3 -60 2 minecraft:chest",
                "/setblock 18 -60 2 minecraft:hopper", "frame", "/freeplacement offset 2 -60 2 8 0 0",
                "/freeplacement offset 18 -60 2 0 0 8", "frame", "/tp 200 -60 200", "tick", "/freeplacement offset 2 -60 2 0 0 0",
                "/freeplacement offset 18 -60 2 0 0 4", "/tp 0.5 -60 0.5", "tick", "frame",
                "/setblock 0 -59 0 minecraft:stone", "/freeplacement offset 0 -59 0 7 0 0", "/tp 0.1 -60 0.5", "tick 3", "frame",
                "/tp 0.7 -60 0.5", "frame", "tick 3", "frame"));
        has(r.get(6), "rebuilt 24 sections");
        has(r.get(6), "block Block{minecraft:chest}[facing=north] at 2 -60 2 drawn at 2.5000 -60.0000 2.0000");
        has(r.get(6), "block entity Block{minecraft:chest}[facing=north] at 2 -60 2 drawn at 2.5000 -60.0000 2.0000");
        has(r.get(6), "block entity Block{minecraft:chest}[facing=north] at 3 -60 2 drawn at 3.0000 -60.0000 2.0000");
        has(r.get(6), "block entity Block{minecraft:hopper} at 18 -60 2 drawn at 18.0000 -60.0000 2.5000");
        has(r.get(13), "block entity Block{minecraft:chest}[facing=north] at 2 -60 2 drawn at 2.0000 -60.0000 2.0000");
        has(r.get(13), "block entity Block{minecraft:hopper} at 18 -60 2 drawn at 18.0000 -60.0000 2.2500");
        // The stone at 0, -59, 0 shifted 7/16 spans x 0.4375 to 1.4375; a player 0.6 wide at x 0.1
        // reaches only 0.4, so the view stays clear.
        has(r.get(18), "player at 0.1000 -60.0000 0.5000");
        hasNot(r.get(18), "view blocked");
        hasNot(r.get(18), "screen overlay");
        // At x 0.7 the player spans 0.4 to 1.0 and meets the stone at head height, so the camera
        // check and the overlay both fire; three ticks later the push has moved the player to z
        // 0.7.
        has(r.get(20), "camera view blocked by Block{minecraft:stone}");
        has(r.get(20), "screen overlay Block{minecraft:stone}");
        has(r.get(22), "player at 0.7000 -60.0000 0.7000");
    }
}
