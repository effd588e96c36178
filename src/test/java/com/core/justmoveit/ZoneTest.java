/*
 * Checks Delete, pickup with V, and the checks that every capture runs: the size and block-count
 * limits from Config, whether the area is loaded, and bedrock left in place. Each case uses its
 * own row at a different z, and any Config value changed for a case is set back right after it.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 10 and 11, delete and pickup, and the capture rule that every action shares. */
class ZoneTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
    }

    /** A row of stone from x 0 to 2 at z selected, then the last line printed after the key. */
    static String onRow(int z, String key) {
        run("fill 0 -60 " + z + " 2 -60 " + z + " minecraft:stone");
        select(new BlockPos(0, -60, z), new BlockPos(2, -60, z));
        // The tick lets the server's answer arrive, so the last line is the action bar's reply to
        // the key.
        return last("key " + key, "tick");
    }

    @Test
    void deleteEmptiesTheBox() {
        run("key m");
        assertEquals("[action bar] Deleted 3 blocks", onRow(0, "delete"));
        assertEquals(List.of(), blocks(0, -60, 0, 2, -60, 0));
    }

    @Test
    void pickupFillsTheInventoryWithBlockEntityDataKept() {
        run("setblock 2 -60 10 minecraft:chest", "data 2 -60 10 hello");
        run("fill 0 -60 10 1 -60 10 minecraft:stone", "key m");
        select(new BlockPos(0, -60, 10), new BlockPos(2, -60, 10));
        assertEquals("[action bar] Picked up 3 blocks", last("key v", "tick"));
        assertEquals(List.of(), blocks(0, -60, 10, 2, -60, 10));
        List<String> inventory = run("inventory");
        // The two stones stack in the main hand slot, and the chest goes to the next slot with its
        // block entity data, id included, kept as item data.
        assertTrue(inventory.contains("slot 0 (main hand): 2 minecraft:stone"), inventory.toString());
        assertTrue(inventory.contains("slot 1: 1 minecraft:chest {Text:\"hello\",id:\"minecraft:chest\"}"), inventory.toString());
    }

    @Test
    void captureRefusesWhatTheConfigForbidsAndLeavesBedrock() {
        run("key m");
        Config.MAX_SELECTION_SIZE_X.set(2);
        // The row is 3 wide, and the X limit is now 2.
        assertEquals("[action bar] Selection too large: 3 x 1 x 1 (limit 2 x 32 x 32)", onRow(20, "delete"));
        Config.MAX_SELECTION_SIZE_X.set(32);
        Config.MAX_BLOCK_COUNT.set(2);
        // The row holds 3 blocks, and the count limit is now 2.
        assertEquals("[action bar] Selection holds more than 2 blocks", onRow(20, "delete"));
        Config.MAX_BLOCK_COUNT.set(32768);
        // Neither refused attempt removed anything.
        assertEquals(3, blocks(0, -60, 20, 2, -60, 20).size());

        run("fill 0 -60 30 2 -60 30 minecraft:stone");
        select(new BlockPos(0, -60, 30), new BlockPos(2, -60, 30));
        // Teleporting 1000 blocks away leaves the selected row unloaded, so Delete is refused.
        assertEquals("[action bar] The selected area is not fully loaded", last("tp 1000 -60 0", "key delete", "tick"));

        run("fill 0 -60 40 2 -60 40 minecraft:stone", "setblock 1 -60 40 minecraft:bedrock");
        select(new BlockPos(0, -60, 40), new BlockPos(2, -60, 40));
        // Of the three blocks, the bedrock is left, so 2 are deleted.
        assertEquals("[action bar] Deleted 2 blocks", last("key delete", "tick"));
        assertEquals(List.of("block 1 -60 40 minecraft:bedrock"), blocks(0, -60, 40, 2, -60, 40));
    }
}
