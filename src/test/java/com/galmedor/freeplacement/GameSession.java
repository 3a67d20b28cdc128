package com.galmedor.freeplacement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the start and the network, each played in the stand-in game of the README's "Start": a JVM of its own
 * on the built jars, a temporary world folder and scripted console lines. Subclasses name the loader.
 */
abstract class GameSession {
    private static final String CYCLE = "key key.freeplacement.cycle_mode";
    private static final String HOPPER = "/setblock 2 -60 2 minecraft:hopper";
    private static final String OFFSET = "/freeplacement offset 2 -60 2 8 0 0";
    private final String loader;
    private final String platform;
    @TempDir
    Path dir;

    GameSession(String loader, String platform) {
        this.loader = loader;
        this.platform = platform;
    }

    String play(String... lines) throws Exception {
        return play(loader, dir, lines);
    }

    /** Starts the game of the loader on the folder, types the lines and "quit", and returns everything it printed. */
    static String play(String loader, Path dir, String... lines) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                "../stubs/target/freeplacement-stubs-1.0.0.jar", loader,
                "target/freeplacement-1.0.0-" + loader + ".jar", dir.toString()).redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), out);
        assertEquals(0, game.exitValue(), out);
        assertTrue(out.contains("Saved the world"), out);
        return out;
    }

    /** What the game printed after each line it read: the reply to the script's line i at index i. */
    static List<String> replies(String out) {
        return Arrays.stream(out.split("\n> ")).skip(1).map(part -> part.substring(part.indexOf('\n') + 1)).toList();
    }

    static void has(String text, String part) {
        assertTrue(text.contains(part), "no \"" + part + "\" in:\n" + text);
    }

    @Test // The entry points run (log line) and the mod's command answers the console and the player.
    void start() throws Exception {
        String out = play("console /freeplacement server", "/freeplacement server");
        has(out, "Free Placement loading on " + platform + " (production)");
        has(replies(out).get(0), "[console] Off-grid placement is on on this server (everyone)");
        has(replies(out).get(1), "[system] Off-grid placement is on on this server (everyone)");
    }

    @Test // The three keys are registered with the loader, a press acts, and the welcome comes on tick 40.
    void clientStart() throws Exception {
        List<String> r = replies(play("key key.freeplacement.none", "tick 39", "tick", CYCLE, "tick", "frame"));
        has(r.get(0), "[key.freeplacement.cycle_mode, key.freeplacement.toggle_preview, key.freeplacement.toggle_hints]");
        assertFalse(r.get(1).contains("[system]"), r.get(1));
        has(r.get(2), "[system] Free Placement: press [");
        has(r.get(5), "text \"Placement: Half [");
    }

    @Test // The mode chosen on the client is the one the server uses for that player.
    void modeReachesServer() throws Exception {
        String click = "/freeplacement click %s -60 0.5 up minecraft:stone player";
        List<String> r = replies(play("tick", click.formatted(2.5), CYCLE, "tick", click.formatted(4.5)));
        has(r.get(1), "(grid): done");
        has(r.get(4), "(half): done");
    }

    @Test // An offset change reaches the client's copy of the chunk (the block entity is drawn off its cell).
    void offsetReachesClient() throws Exception {
        List<String> r = replies(play(HOPPER, "frame", OFFSET, "frame"));
        has(r.get(1), "at 2 -60 2 drawn at 2.0000 -60.0000 2.0000");
        has(r.get(3), "at 2 -60 2 drawn at 2.5000 -60.0000 2.0000");
    }

    @Test // Offsets are saved with the world, read back, and sent with the chunk to the client.
    void offsetsSurviveRestart() throws Exception {
        play(HOPPER, OFFSET);
        List<String> r = replies(play("frame", "/freeplacement get 2 -60 2"));
        has(r.get(0), "at 2 -60 2 drawn at 2.5000 -60.0000 2.0000");
        has(r.get(1), "offset 2, -60, 2 = (8/16, 0/16, 0/16)");
    }

    @Test // A rule change reaches the client at once, and a joining client gets the saved rules.
    void rulesReachClient() throws Exception {
        String disabled = "[overlay] Free placement is disabled on this server";
        has(replies(play("/freeplacement server placement false", CYCLE, "tick")).get(2), disabled);
        has(replies(play(CYCLE, "tick")).get(1), disabled);
    }
}
