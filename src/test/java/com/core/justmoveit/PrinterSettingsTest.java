/*
 * Checks the printer settings screen that G opens, and how replace mode and block-entity
 * protection change the outline colour and what P places. One world is booted for the class: dirt
 * as the source, stone at 10,-60,10 and a chest at 10,-60,20 as obstacles. The settings persist
 * from test to test, so each test presses every setting it changes back to its default before it
 * ends.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 12: the printer settings screen, and how replace mode and protection decide placement. */
class PrinterSettingsTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
        // The dirt is what the second test copies; the stone and the chest are the blocks it tries
        // to place over.
        run("setblock 0 -60 0 minecraft:dirt", "setblock 10 -60 10 minecraft:stone", "setblock 10 -60 20 minecraft:chest");
    }

    @Test
    void screenCyclesTheReplaceModeAndTogglesEachSetting() {
        run("key g");
        // One background, under the title.
        assertEquals(List.of("gui background 427x240 blurred and darkened", "gui text \"Printer Settings\" at (165, 16) #FFFFFF"),
                run("frame").stream().filter(l -> l.contains("background") || l.contains("\"Printer Settings\"")).toList());
        assertTrue(run("screen").containsAll(List.of("screen \"Printer Settings\"", "button \"Replace Mode: Don't Replace\"",
                "button \"Skip Missing Blocks: OFF\"", "button \"Protect Block Entities: ON\"", "button \"Survival Mode: OFF\"",
                "button \"Use ME System: OFF\"", "button \"Shader Bypass Outline: OFF\"", "button \"Close\"")));
        // Each press advances one mode from Don't Replace, and the fourth press comes back to it,
        // so the mode ends where it began.
        for (String mode : List.of("Solid with Solid", "Solid with Any", "Solid with Empty", "Don't Replace")) {
            assertTrue(run("press Replace Mode", "screen").contains("button \"Replace Mode: " + mode + "\""), mode);
        }
        for (String toggled : List.of("Skip Missing Blocks: ON", "Protect Block Entities: OFF", "Survival Mode: ON",
                "Use ME System: ON", "Shader Bypass Outline: ON")) {
            // The button's name is the text before the colon; for example, "Survival Mode: ON"
            // gives "Survival Mode".
            String label = toggled.substring(0, toggled.indexOf(':'));
            assertTrue(run("press " + label, "screen").contains("button \"" + toggled + "\""), toggled);
            // A second press puts the setting back to its default, so the next toggle and the next
            // test start from defaults.
            run("press " + label);
        }
        assertEquals("No screen open", last("press Close", "screen"));
    }

    @Test
    void replaceModeAndProtectionDecideTheOutlineAndThePlacement() {
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(0, -60, 0));
        // C takes the selected dirt as a copy, and the right-click aims it at the stone block
        // looked at, so the copy sits on that very block.
        run("key c", "tp 7.5 -60 10.5", "look 10 -60 10", "click right");
        // Red is expected because Don't Replace leaves solid stone where it is.
        assertTrue(drawn("justmoveit_outline_quads #FF4444 alpha 1.00"), "red over stone without replacing");
        // Two presses from Don't Replace reach Solid with Any.
        run("key g", "press Replace Mode", "press Replace Mode", "key escape");
        assertTrue(drawn("justmoveit_outline_quads #44CC44 alpha 1.00"), "green when solid may replace any");
        // With Solid with Any, the one dirt block replaces the stone, as the next check shows.
        assertEquals("[action bar] Placed 1 blocks", last("key p", "tick"));
        assertEquals(List.of("block 10 -60 10 minecraft:dirt"), blocks(10, -60, 10, 10, -60, 10));

        // The copy is now aimed at the chest, and Solid with Any is still on. Protect Block
        // Entities is on by default, so the chest still blocks placement.
        run("tp 7.5 -60 20.5", "look 10 -60 20", "click right");
        assertTrue(drawn("justmoveit_outline_quads #FF4444 alpha 1.00"), "red over a protected chest");
        assertEquals("[action bar] Placement refused: 1 blocks are in the way", last("key p", "tick"));
        // This is set through Config directly, not the screen; with highlighting off, the outline
        // stays green even though P would be refused.
        Config.SHOW_COLLISION_HIGHLIGHTING.set(false);
        assertTrue(drawn("justmoveit_outline_quads #44CC44 alpha 1.00"), "no red while collision highlighting is off");
        Config.SHOW_COLLISION_HIGHLIGHTING.set(true);
        // Two more presses go on to Solid with Empty and then back to Don't Replace, restoring the
        // default.
        run("key g", "press Replace Mode", "press Replace Mode", "key escape");
    }
}
