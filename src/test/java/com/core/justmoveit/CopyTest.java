/*
 * Copies a one-row source of two stones and a chest holding data, built once for both tests. copy
 * selects the row and copies it with key c, and printAt stands at row z, aims ahead, places the
 * preview and prints with key p. The first test checks that each print adds a full copy; the
 * second checks that survival printing pays for blocks with items.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 9: copies, printed for free or, in survival printing, paid with items. */
class CopyTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
        run("fill 0 -60 0 2 -60 0 minecraft:stone", "setblock 0 -60 0 minecraft:chest", "data 0 -60 0 hello");
    }

    static void copy() {
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        run("key c");
    }

    static List<String> printAt(int z) {
        return run("tp 0.5 -60 " + (z + 0.5), "look 1 -60 " + (z + 4), "click right", "key p", "tick");
    }

    @Test
    void eachPrintPlacesOneMoreCopy() {
        List<String> source = blocks(0, -60, 0, 2, -60, 0);
        copy();
        assertTrue(printAt(10).contains("[action bar] Placed 3 blocks"));
        assertTrue(printAt(20).contains("[action bar] Placed 3 blocks"));
        assertEquals(source, blocks(0, -60, 0, 2, -60, 0));
        // Two prints of three blocks give six blocks, and both chests keep the source's data.
        List<String> copies = blocks(-5, -60, 5, 5, -60, 30);
        assertEquals(6, copies.size());
        assertEquals(2, copies.stream().filter(l -> l.endsWith("minecraft:chest {Text:\"hello\"}")).count());
    }

    @Test
    void survivalPrintingPaysOneItemABlock() {
        run("key g", "press Survival Mode", "key escape");
        copy();
        run("tp 0.5 -60 40.5", "look 1 -60 44", "click right");
        assertTrue(drawn("justmoveit_outline_quads #FFAA33 alpha 1.00"), "a survival copy has an orange outline");
        // Without the needed items, the print is refused and nothing lands.
        assertTrue(last("key p", "tick").startsWith("[action bar] Print refused: not enough minecraft:"));
        assertEquals(List.of(), blocks(-5, -60, 35, 5, -60, 50));

        // With one stone given and Skip Missing on, just the paid block is placed; the last line
        // switches both options back off.
        run("give minecraft:stone 1", "key g", "press Skip Missing", "key escape", "scroll -1", "click right");
        assertEquals("[action bar] Placed 1 blocks", last("key p", "tick"));
        assertEquals(1, blocks(-5, -60, 35, 5, -60, 50).size());
        assertTrue(run("inventory").stream().noneMatch(l -> l.contains("minecraft:stone")), "the stone was taken");
        run("key g", "press Survival Mode", "press Skip Missing", "key escape");
    }
}
