/*
 * Drives selection mode: M toggles it, two right-clicks set the corners, and shift+right-click
 * discards them. Holding Ctrl floats the cursor to a range that scrolling changes, and Ctrl+scroll
 * on a face looked at moves that face. A right-click on a finished selection opens an action menu
 * that scrolling steps through. Two 3x2x3 stone blocks are placed once; the menu test empties the
 * one at z 20, so only that test uses it.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 5: the mode, the corners, the floating cursor, face resizing and the action menu. */
class SelectionTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
        run("fill 0 -60 0 2 -59 2 minecraft:stone", "fill 0 -60 20 2 -59 22 minecraft:stone");
    }

    @Test
    void mTogglesTheMode() {
        // The first M turns the mode on and prompts; the second turns it off, so the click that
        // follows prints nothing.
        assertEquals("[action bar] Select an area first: right-click a first and a second corner", last("key m"));
        run("key m");
        assertEquals(List.of(), run("tp -2.5 -60 0.5", "look 0 -60 0", "click right"));
    }

    @Test
    void cornersAreSetAndDiscarded() {
        run("key m");
        List<String> out = select(new BlockPos(0, -60, 0), new BlockPos(2, -59, 2));
        assertTrue(out.contains("[action bar] First corner set at [0, -60, 0]"));
        assertTrue(out.contains("[action bar] Second corner set at [2, -59, 2] (size 3 x 2 x 3)"));
        // The outline sits 0.03 outside the blocks: x spans 0 to 3, so it is drawn from -0.03 to
        // 3.03, and y spans -60 to -58, so it is drawn from -60.03 to -57.97.
        assertTrue(drawn("#44CC44 alpha 1.00", "from (-0.03, -60.03, -0.03) to (3.03, -57.97, 3.03)"));
        assertEquals("[action bar] Selection discarded", last("hold left_shift", "click right", "release left_shift"));
        assertFalse(drawn("from (-0.03, -60.03, -0.03)"), "the selection box is gone");
    }

    @Test
    void ctrlFloatsTheCursorAndScrollChangesItsRange() {
        // With Ctrl held, the corner is a point floating ahead along the look rather than the
        // block hit; here it lands at z 10.
        run("key m", "tp 10.5 -60 0.5", "look 10 -59 50", "hold left_control", "tick");
        assertEquals("[action bar] First corner set at [10, -59, 10]", last("click right"));
        // Scrolling 5 pushes the floating point 5 further, from z 10 to 15; counted inclusively,
        // that is 6 blocks deep.
        run("scroll 5", "tick");
        assertEquals("[action bar] Second corner set at [10, -59, 15] (size 1 x 1 x 6)", last("click right"));
    }

    @Test
    void ctrlScrollMovesTheFaceLookedAt() {
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -59, 2));
        // The box's east face is the plane x 3, and looking at it from the east highlights it in
        // yellow.
        run("tp 6.5 -60 1.5", "look 2 -60 1");
        assertTrue(drawn("#FFE066 alpha 0.18: 1 from (3.00, -60.00, 0.00) to (3.00, -58.00, 3.00)"));
        // Scrolling -1 pushes the east face out from x 2 to 3, giving a width of 4. Scrolling 2
        // then pulls it in to x 1, giving a width of 2.
        assertEquals("[action bar] Second corner set at [3, -59, 2] (size 4 x 2 x 3)", last("hold left_control", "scroll -1"));
        assertEquals("[action bar] Second corner set at [1, -59, 2] (size 2 x 2 x 3)", last("scroll 2", "release left_control"));
    }

    @Test
    void actionMenuPicksAndRunsAnAction() {
        run("key m");
        select(new BlockPos(0, -60, 20), new BlockPos(2, -59, 22));
        // A right-click on the finished selection opens the menu on its first entry, Cut.
        run("click right");
        assertTrue(drawn("text \"Cut\""));
        run("scroll -1");
        assertTrue(drawn("text \"Copy selected area\""));
        run("hold left_shift", "click right", "release left_shift");
        assertFalse(drawn("Copy"), "shift+right-click closes the menu");
        // Reopening the menu, stepping two entries down and clicking runs an action that empties
        // the box.
        run("click right", "scroll -1", "scroll -1", "click right", "tick");
        assertEquals(List.of(), blocks(0, -60, 20, 2, -59, 22));
    }
}
