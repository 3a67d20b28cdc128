// Block capabilities, Create, AE2 and Immersive Engineering on the NeoForge jar through the start: one world played twice.
package com.galmedor.freeplacement;

import static com.galmedor.freeplacement.FabricCompatIT.*;
import static com.galmedor.freeplacement.GameSession.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeCompatIT {
    private static final String BEARING = "/freeplacement click 10.5 -59.5 10.5 up minecraft:air", SET = "/setblock ",
            OFFSET = "/freeplacement offset ", GET = "/freeplacement get ", COIL = " up immersiveengineering:wirecoil_copper";
    private static List<String> r, again;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        r = replies(play("neoforge", dir, lines(PULL, SET + "0 -60 12 ae2:cable[color=white]", SET + "1 -60 12 ae2:cable[color=white]",
                OFFSET + "1 -60 12 8 0 0", SET + "0 -60 14 ae2:cable[color=white]", SET + "1 -60 14 ae2:cable[color=white]", "tick",
                "/data get block 0 -60 12", "/data get block 0 -60 14", SET + "0 -60 16 immersiveengineering:connector_lv",
                SET + "4 -60 16 immersiveengineering:connector_lv", OFFSET + "4 -60 16 8 0 4", "/freeplacement click 0.5 -59.25 16.5" + COIL,
                "/freeplacement click 5 -59.25 16.75" + COIL, "frame", SET + "10 -60 10 create:mechanical_bearing",
                SET + "10 -59 10 minecraft:stone", SET + "11 -59 10 minecraft:stone", SET + "10 -59 11 create:shaft",
                SET + "10 -58 10 minecraft:oak_planks", OFFSET + "10 -59 10 4 0 0", OFFSET + "11 -59 10 8 0 0", OFFSET + "10 -59 11 0 0 12",
                BEARING, "frame", SET + "20 -60 20 create:creative_motor", SET + "21 -60 20 create:shaft", SET + "22 -60 20 create:shaft",
                OFFSET + "22 -60 20 0 0 8", "tick", "/data get block 21 -60 20", "/data get block 22 -60 20", "frame",
                OFFSET + "22 -60 20 0 0 4", "key key.debug.reloadChunks", "frame", OFFSET + "22 -60 20 0 0 8")));
        again = replies(play("neoforge", dir, "frame", "tick 19", BEARING, GET + "10 -59 10", GET + "10 -59 11",
                GET + "8 -59 10", GET + "10 -58 10", "frame", SET + "10 -60 10 air", SET + "22 -60 20 air", "frame"));
    }

    @Test // The same pull through BlockCapability.getCapability.
    void blockCapabilities() {
        pulls(r);
    }

    @Test // Neighbouring white cables connect only when in line.
    void gridNodes() {
        has(r.get(21), "{connections: 0}");
        has(r.get(22), "{connections: 1}");
    }

    @Test // The wire's end on the offset connector moves with it.
    void wires() {
        has(r.get(28), "wire copper from 0.5000 -59.2500 16.5000 to 5.0000 -59.2500 16.7500");
    }

    @Test // Contraptions: kept by anchor and across a restart, in the render level (via a wrapper), visuals translated and dropped,
          // landed by the turned corner; kinetic parts out of line stay still.
    void contraptions() {
        has(r.get(38), "contraption Block{minecraft:stone} at 0, 0, 0 drawn at 10.2500 -59.0000 10.0000");
        has(r.get(38), "flywheel Block{create:shaft} at 0, 0, 1 drawn at 10.0000 -59.0000 11.7500");
        has(r.get(38), "flywheel embeddings: 2");
        has(r.get(44), "{Speed: 16.0}");
        has(r.get(45), "{Speed: 0.0}");
        has(r.get(49), "at 22, -60, 20 drawn at 22.0000 -60.0000 20.2500"); // rebuilt by the reload at its new offset
        has(again.get(0), "at 0, 0, 1 drawn at 10.0000 -59.0000 11.7500");
        has(again.get(0), "at 22, -60, 20 drawn at 22.0000 -60.0000 20.5000");
        has(again.get(3), "(0/16, 0/16, 4/16)");
        has(again.get(4), "(0/16, 0/16, 8/16)");
        has(again.get(5), "(4/16, 0/16, 0/16)");
        has(again.get(6), "(0/16, 0/16, 0/16)");
        has(again.get(7), "at 8, -59, 10 drawn at 8.2500 -59.0000 10.0000");
        Assertions.assertFalse(again.get(7).contains("at 0, 0, 1"), again.get(7));
        has(again.get(7), "flywheel embeddings: 3");
        has(again.get(10), "flywheel embeddings: 1");
    }
}
