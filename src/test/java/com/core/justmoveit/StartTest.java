package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 1: the game loads the mod, writes and reads its config, and registers its keys and payloads. */
class StartTest extends GameSession {
    @Test
    void theGameStartsTheMod() throws Exception {
        start();
        String config = Files.readString(gameDir.resolve("config/justmoveit-common.toml"));
        for (String value : List.of("maxSelectionSizeX = 32", "maxBlockCount = 32768", "collisionMode = \"PREVENT\"",
                "ghostBlockAlpha = 0.6", "renderBlacklist = [\"framedblocks\"]")) {
            assertTrue(config.contains(value), value);
        }
        assertEquals("[action bar] Select an area first: right-click a first and a second corner", last("key m"));
        // A cut crosses to the server and its id comes back, so the undo finds it.
        run("setblock 0 -60 0 minecraft:stone");
        select(new BlockPos(0, -60, 0), new BlockPos(0, -60, 0));
        run("click right", "click right");
        assertEquals(List.of(), blocks(0, -60, 0, 0, -60, 0));
        assertTrue(run("key z", "tick").contains("[action bar] Undo successful! Restored 1 blocks."));
    }
}
