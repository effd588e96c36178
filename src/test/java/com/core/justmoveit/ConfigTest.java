/*
 * Boots a session with three config values, then checks the config file as written and what it
 * switches on screen: the selection's 2D outline, the placement outline, no ghost blocks for the
 * blacklisted namespace, and no outline once that option is turned off.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 17: the values of the config file, and the drawing they switch. */
class ConfigTest extends GameSession {
    @Test
    void theConfigFileIsObeyed() throws Exception {
        start("renderBlacklist = [\"minecraft\"]", "showShaderBypassOutline = true", "maxSelectionSizeX = 999");
        String config = Files.readString(gameDir.resolve("config/justmoveit-common.toml"));
        assertTrue(config.contains("renderBlacklist = [\"minecraft\"]"), "the player's value stays");
        // The test gives 999 for this value, and the file holds 32 afterwards.
        assertTrue(config.contains("maxSelectionSizeX = 32"), "a value out of range is set back");
        assertTrue(config.contains("maxBlockCount = 32768"), "a missing value is added");

        run("fill 0 -60 0 2 -60 0 minecraft:stone", "key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        assertTrue(drawn("gui fill", "#FF44CC44"), "the 2D outline is drawn over the selection");
        // These are the same two right clicks that cut a selection in the other tests; the
        // teleport and look then bring the placement preview into view.
        run("click right", "click right", "tp 10.5 -60 0.5", "look 13 -61 0");
        assertTrue(drawn("justmoveit_outline_quads #44CC44"));
        // The blacklist names the minecraft namespace, so the stone draws no ghost blocks even
        // though its outline is drawn.
        assertFalse(drawn("translucent"), "no ghost of a blacklisted mod's block");
        Config.SHOW_SELECTION_OUTLINE.set(false);
        assertFalse(drawn("justmoveit_outline_quads"));
    }
}
