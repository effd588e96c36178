/*
 * Cuts a stone row whose west end is a chest holding text, saves, and restarts the game on the
 * same game directory. The cut must stay empty after the restart, and undo must still find the
 * stored structure.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 19: a stored structure survives a save and a restart of the world. */
class PersistenceTest extends GameSession {
    @Test
    void aCutCanBeUndoneAfterARestart() throws Exception {
        start();
        run("fill 0 -60 0 2 -60 0 minecraft:stone", "setblock 0 -60 0 minecraft:chest", "data 0 -60 0 hello", "key m");
        List<String> before = blocks(0, -60, 0, 2, -60, 0);
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        // The first right-click on the finished selection opens the action menu, and the second
        // runs its first entry, Cut.
        run("click right", "click right", "save");
        Game.stop();
        Game.start(gameDir);
        assertEquals(List.of(), blocks(0, -60, 0, 2, -60, 0));
        assertTrue(run("key z", "tick").contains("[action bar] Undo successful! Restored 3 blocks."));
        // The whole block lines are compared, so the chest's text has to come back too.
        assertEquals(before, blocks(0, -60, 0, 2, -60, 0));
    }
}
