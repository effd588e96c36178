package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The collision modes: a copy of three dirt blocks printed over a stone and a chest. */
class CollisionModeTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
        run("fill 0 -60 0 2 -60 0 minecraft:dirt");
    }

    /** Prints the copy at x 10 to 12 of row z, where stone stands at 11 and a chest at 12. */
    static String printOverObstacles(int z) {
        run("setblock 11 -60 " + z + " minecraft:stone", "setblock 12 -60 " + z + " minecraft:chest",
                "tp 8.5 -60 " + (z + 0.5), "look 11 -60 " + z, "click right");
        return last("key p", "tick");
    }

    @Test
    void preventRefusesReplaceSparesBlockEntitiesIgnoreSkipsCollisions() {
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        run("key c");

        assertEquals("[action bar] Placement refused: 2 blocks are in the way", printOverObstacles(10));
        assertEquals(List.of("block 11 -60 10 minecraft:stone", "block 12 -60 10 minecraft:chest {}"), blocks(10, -60, 10, 12, -60, 10));
        // The refused copy stays stored and prints elsewhere.
        assertEquals("[action bar] Placed 3 blocks", last("tp 15.5 -60 30.5", "look 18 -60 30", "click right", "key p", "tick"));

        Config.COLLISION_MODE.set(Config.CollisionMode.REPLACE);
        assertEquals("[action bar] Placed 2 blocks", printOverObstacles(40));
        assertEquals(List.of("block 10 -60 40 minecraft:dirt", "block 11 -60 40 minecraft:dirt", "block 12 -60 40 minecraft:chest {}"),
                blocks(10, -60, 40, 12, -60, 40));

        Config.COLLISION_MODE.set(Config.CollisionMode.IGNORE);
        assertEquals("[action bar] Placed 1 blocks", printOverObstacles(50));
        assertEquals(List.of("block 10 -60 50 minecraft:dirt", "block 11 -60 50 minecraft:stone", "block 12 -60 50 minecraft:chest {}"),
                blocks(10, -60, 50, 12, -60, 50));
    }
}
