// The world behaviours played in the stand-in game of the README's "Start"; their code is common to
// both loaders, so each group runs on one of them.
package com.galmedor.freeplacement;

import static com.galmedor.freeplacement.GameSession.has;
import static com.galmedor.freeplacement.GameSession.play;
import static com.galmedor.freeplacement.GameSession.replies;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldBehaviourIT {
    private static final String PASSED = "[system] Test passed";
    @TempDir
    Path dir;

    @Test // Shapes and clips, growth, light, grass, climbing.
    void shapesGrowthLightAndClimbing() throws Exception {
        List<String> r = replies(play("fabric", dir, "/setblock 10 -60 20 minecraft:stone", "/freeplacement offset 10 -60 20 8 0 0",
                "/freeplacement click 11.2 -59 20.5 up minecraft:air", "/freeplacement click 10.2 -60 20.5 up minecraft:air",
                "/summon minecraft:armor_stand 11.2 -58 20.5", "/summon minecraft:armor_stand 10.2 -58 20.5",
                "/setblock 20 -60 20 minecraft:oak_sapling", "/freeplacement offset 20 -60 20 8 0 0", "/setblock 23 -56 20 minecraft:stone",
                "/setblock 30 -60 20 minecraft:stone", "/freeplacement offset 30 -60 20 8 0 0",
                "/gamerule randomTickSpeed 4096", "tick 20", "/gamerule randomTickSpeed 3", "entities",
                "/freeplacement get 20 -57 20", "/execute if block 21 -56 20 minecraft:oak_leaves", "/execute if block 22 -56 20 minecraft:air",
                "/execute if block 31 -61 20 minecraft:dirt", "/execute if block 32 -61 20 minecraft:grass_block",
                "/setblock 50 -61 50 minecraft:glowstone", "/setblock 51 -60 50 minecraft:stone", "/freeplacement offset 51 -60 50 0 8 0",
                "/freeplacement light 52 -60 50", "/fill 10 -60 30 10 -58 30 minecraft:ladder", "/freeplacement offset 10 -60 30 8 0 0",
                "/freeplacement offset 10 -59 30 8 0 0", "/freeplacement offset 10 -58 30 8 0 0", "/tp 11.2 -57.5 30.5", "tick 10", "entities",
                "/fill 40 -60 40 44 -56 44 minecraft:stone", "/fill 41 -60 41 43 -58 43 minecraft:air", "/setblock 42 -56 42 minecraft:air",
                "/freeplacement offset 42 -57 42 8 0 0", "/freeplacement offset 41 -56 42 8 0 0", "/freeplacement light 42 -59 42",
                "/freeplacement offset 41 -56 42 0 0 0", "/freeplacement light 42 -59 42"));
        // The moved stone is hit where it is drawn, the cell part it left shows the grass behind; stands rest alike.
        has(r.get(2), "on 10, -60, 20 up");
        has(r.get(3), "on 10, -61, 20 up");
        has(r.get(14), "ArmorStand[3] at (11.2, -59.0, 20.5)");
        has(r.get(14), "ArmorStand[4] at (10.2, -60.0, 20.5)");
        // The sapling's tree takes its offset where it fits; the leaf that would cut into the stone is refused.
        has(r.get(15), "offset 20, -57, 20 = (8/16, 0/16, 0/16)");
        has(r.get(16), PASSED);
        has(r.get(17), PASSED);
        // Grass whose space above the moved stone reaches into dies; the next one keeps growing.
        has(r.get(18), PASSED);
        has(r.get(19), PASSED);
        // Light passes the lower half the raised stone left in its cell (10 if the stone stopped it).
        has(r.get(23), "block=12");
        // The room's shaft is sealed where the two moved stones' faces meet, and lit again once one is back on the grid.
        has(r.get(36), "sky=0");
        has(r.get(38), "sky=15");
        // The player falls slowly through the ladders where they are drawn (a fall would reach the floor, -60).
        has(r.get(30), "ServerPlayer[1] at (11.2, -59.56");
    }

    @Test // Support and survival on offset blocks; portals.
    void supportAndSurvival() throws Exception {
        List<String> r = replies(play("neoforge", dir, "/freeplacement place 40 -60 50 minecraft:stone 8 0 0",
                "/freeplacement place 40 -59 50 minecraft:torch 4 0 0", "/freeplacement place 41 -59 50 minecraft:torch 8 0 0",
                "/setblock 41 -58 50 minecraft:stone", "/execute if block 40 -59 50 minecraft:torch", "/execute if block 41 -59 50 minecraft:air",
                "/freeplacement place 43 -60 50 minecraft:stone 0 0 8", "/freeplacement place 43 -59 50 minecraft:oak_door 0 0 0",
                "/freeplacement place 43 -58 50 minecraft:oak_door[half=upper] 0 0 0", "/setblock 42 -59 50 minecraft:stone",
                "/execute if block 43 -59 50 minecraft:oak_door",
                "/freeplacement place 46 -58 50 minecraft:stone 0 0 4", "/setblock 46 -59 50 minecraft:oak_hanging_sign",
                "/setblock 45 -59 50 minecraft:stone", "/execute if block 46 -59 50 minecraft:oak_hanging_sign",
                "/fill 49 -60 50 49 -60 51 minecraft:stone", "/freeplacement place 49 -59 50 minecraft:rail 0 0 8",
                "/setblock 48 -59 50 minecraft:stone", "/execute if block 49 -59 50 minecraft:rail",
                "/fill 52 -60 50 52 -60 51 minecraft:stone", "/freeplacement place 52 -59 50 minecraft:scaffolding 0 0 8", "tick 2",
                "/execute if block 52 -59 50 minecraft:scaffolding",
                "/setblock 55 -61 50 minecraft:farmland", "/freeplacement place 55 -60 49 minecraft:stone 0 0 8", "tick 2",
                "/execute if block 55 -61 50 minecraft:dirt",
                "/freeplacement place 58 -60 49 minecraft:stone 0 0 8", "/freeplacement click 58.5 -60 50.8 up minecraft:wooden_hoe",
                "/freeplacement click 58.5 -60 50.8 up minecraft:bone_meal", "/freeplacement click 59.5 -60 50.8 up minecraft:bone_meal",
                "/fill 20 -60 40 23 -60 40 minecraft:obsidian", "/fill 20 -56 40 23 -56 40 minecraft:obsidian",
                "/fill 20 -59 40 20 -57 40 minecraft:obsidian", "/fill 23 -59 40 23 -57 40 minecraft:obsidian",
                "/freeplacement offset 22 -60 40 0 0 4", "/setblock 21 -59 40 minecraft:fire",
                "/freeplacement get 21 -59 40", "/freeplacement get 22 -57 40"));
        has(r.get(4), PASSED); // a torch whose footprint is on the moved stone stays
        has(r.get(5), PASSED); // one whose footprint is past it breaks
        has(r.get(10), PASSED); // a lower door half on a moved block
        has(r.get(14), PASSED); // a hanging sign under one
        has(r.get(18), PASSED); // a moved rail on two grid blocks
        has(r.get(22), PASSED); // moved scaffolding on two grid blocks
        has(r.get(26), PASSED); // farmland that a moved stone reaches above
        has(r.get(28), "nothing happened (PASS)"); // a hoe under it
        has(r.get(29), "nothing happened (PASS)"); // bone meal (the block-tag check of the block above) under it
        has(r.get(30), "minecraft:bone_meal on 59, -61, 50 up (grid): done");
        // Fire lit in a frame whose corner is offset fills it with portal blocks that all take that offset.
        has(r.get(37), "offset 21, -59, 40 = (0/16, 0/16, 4/16)");
        has(r.get(38), "offset 22, -57, 40 = (0/16, 0/16, 4/16)");
    }

    @Test // Pistons, bees, entities inside, hoppers, dispensers, pressure plates, candle cakes and shelves.
    void redstoneBeesHoppersAndClicks() throws Exception {
        List<String> r = replies(play("fabric", dir, "/setblock 40 -60 20 minecraft:piston[facing=east]", "/setblock 41 -60 20 minecraft:stone",
                "/freeplacement offset 41 -60 20 0 8 0", "/summon minecraft:armor_stand 41.75 -58.5 20.5",
                "/setblock 39 -60 20 minecraft:redstone_block", "tick 2", "entities", "tick", "/freeplacement get 42 -60 20",
                "/setblock 30 -60 30 minecraft:dispenser[facing=up]", "/freeplacement offset 30 -60 30 0 0 8",
                "/item replace block 30 -60 30 container.0 with minecraft:stone", "/setblock 29 -60 30 minecraft:redstone_block",
                "/setblock 20 -60 40 minecraft:beehive[facing=south]", "/freeplacement offset 20 -60 40 8 0 0", "/summon minecraft:bee 20.5 -59 41.5",
                "/setblock 40 -60 40 minecraft:hopper", "/freeplacement offset 40 -60 40 8 0 0", "/setblock 41 -58 40 minecraft:stone",
                "/freeplacement break 41 -58 40",
                "/setblock 10 -60 50 minecraft:stone_pressure_plate", "/freeplacement offset 10 -60 50 8 0 0",
                "/summon minecraft:armor_stand 11.2 -60 50.5", "/setblock 10 -60 53 minecraft:stone_pressure_plate",
                "/freeplacement offset 10 -60 53 8 0 0", "/summon minecraft:armor_stand 10.2 -60 53.5", "tick 4", "entities",
                "/execute if block 10 -60 50 minecraft:stone_pressure_plate[powered=true]",
                "/execute if block 10 -60 53 minecraft:stone_pressure_plate[powered=false]", "tick 40", "entities",
                "/setblock 50 -60 10 minecraft:candle_cake[lit=true]", "/freeplacement offset 50 -60 10 0 8 0",
                "/freeplacement click 50.2 -59 10.5 up minecraft:air", "/freeplacement click 50.5 -58.625 10.5 up minecraft:air",
                "/setblock 55 -60 10 minecraft:oak_shelf[facing=north]", "/freeplacement offset 55 -60 10 8 0 0",
                "/freeplacement click 56.3 -59.5 10.6875 north minecraft:stone", "/data get block 40 -60 40",
                "/setblock 40 -60 29 minecraft:piston[facing=south]", "/setblock 40 -60 30 minecraft:stone", "/freeplacement offset 40 -60 30 0 8 0",
                "/summon minecraft:armor_stand 40.5 -58.5 30.5", "/setblock 40 -60 28 minecraft:redstone_block", "tick 2", "entities"));
        // The stand on the pushed stone stays on its moved top while it moves; the stone lands with its offset.
        has(r.get(6), "ArmorStand[3] at (41.75, -58.5, 20.5)");
        has(r.get(8), "offset 42, -60, 20 = (0/16, 8/16, 0/16)");
        has(r.get(46), "ArmorStand[10] at (40.5, -58.5, 30.5)"); // and one on a stone pushed south rides it
        // The item leaves from the dispenser's moved centre.
        has(r.get(27), "ItemEntity[8] at (30.5, -58.96");
        has(r.get(27), ", 31.0)");
        // A stand over the plate's moved part presses it; one on the cell part it left does not.
        has(r.get(28), PASSED);
        has(r.get(29), PASSED);
        // The item dropped above the hopper's moved part is taken; the bee comes out of the moved hive.
        has(r.get(27), "ItemEntity[5]");
        assertNo(r.get(31), "ItemEntity[5]");
        has(r.get(39), "slot0: {id: \"minecraft:stone\", count: 1}");
        has(r.get(31), "Bee[9] at (21.0, -59.8");
        // The cake's moved top is no candle; its moved candle is; the moved shelf's slot is where the click lands.
        has(r.get(34), "nothing happened (PASS)");
        has(r.get(35), "up (grid): done");
        has(r.get(38), "north (grid): done");
    }

    @Test // Minecarts, falling blocks, stands, crystals and cushions, frames and knots; saved and loaded.
    void entitiesKeepOffsetsAcrossARestart() throws Exception {
        List<String> r = replies(play("neoforge", dir, "/setblock 5 -60 5 minecraft:rail[shape=east_west]", "/freeplacement offset 5 -60 5 0 0 8",
                "/summon minecraft:minecart 5.5 -59.9375 6.0",
                "/setblock 20 -60 20 minecraft:obsidian", "/freeplacement offset 20 -60 20 8 0 8",
                "/freeplacement click 21.2 -59 21.2 up minecraft:armor_stand", "/freeplacement click 20.7 -59 20.7 up minecraft:cushion",
                "/setblock 25 -60 20 minecraft:obsidian", "/freeplacement offset 25 -60 20 8 0 8",
                "/freeplacement click 26.2 -59 21.2 up minecraft:end_crystal",
                "/setblock 10 -60 10 minecraft:stone", "/freeplacement offset 10 -60 10 0 0 8", "/summon minecraft:item_frame 10.5 -59.5 11.03",
                "/setblock 12 -60 10 minecraft:stone", "/freeplacement offset 12 -60 10 0 0 8",
                "/freeplacement place 12 -60 11 minecraft:stone 0 0 8 force", "/summon minecraft:item_frame 12.5 -59.5 11.03",
                "/setblock 5 -60 12 minecraft:oak_fence", "/freeplacement offset 5 -60 12 8 0 0", "/summon minecraft:leash_knot 5.5 -59.5 12.5",
                "tick 100", "entities",
                "/setblock 30 -50 30 minecraft:sand", "/freeplacement offset 30 -50 30 4 0 8",
                "/setblock 40 -60 20 minecraft:piston[facing=east]", "/setblock 41 -60 20 minecraft:stone",
                "/freeplacement offset 41 -60 20 0 8 0", "/setblock 39 -60 20 minecraft:redstone_block", "tick 2", "entities"));
        String e = r.get(21);
        has(e, "AbstractMinecart[3] at (5.5, -59.9375, 6.0)"); // still on the moved rail
        has(e, "ArmorStand[4] at (21.0, -59.0, 21.0)");
        has(e, "Cushion[5] at (21.0, -59.0, 21.0)");
        has(e, "EndCrystal[6] at (26.0, -59.0, 21.0)");
        has(e, "ItemFrame[7] at (10.5, -59.5, 11.03125)"); // the wall reaching into the frame's cell holds it,
        assertNo(e, "ItemFrame[8]"); // and a block where the wall is drawn pops the other
        has(e, "LeashFenceKnotEntity[9] at (6.0, -59.625, 12.5)");
        has(r.get(29), "FallingBlockEntity[10] at (30.75, -50.04, 31.0)");
        r = replies(play("neoforge", dir, "entities", "tick 40", "/freeplacement get 30 -60 30", "/freeplacement get 42 -60 20"));
        has(r.get(0), "] at (6.0, -59.625, 12.5)"); // the knot, loaded with its chunk, is on its moved post again
        has(r.get(2), "offset 30, -60, 30 = (4/16, 0/16, 8/16)"); // the falling sand kept its offset through the save
        has(r.get(3), "offset 42, -60, 20 = (0/16, 8/16, 0/16)"); // and so did the stone saved while the piston moved it
    }

    private static void assertNo(String text, String part) {
        org.junit.jupiter.api.Assertions.assertFalse(text.contains(part), text);
    }
}
