package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 8: cut, move and place; a cut put back by M or by Z. */
class CutMoveTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
    }

    /** A 3x2x3 box of stone at x, z with a chest holding "hello" and a furnace facing east. */
    static void build(int x, int z) {
        run("fill " + x + " -60 " + z + " " + (x + 2) + " -59 " + (z + 2) + " minecraft:stone",
                "setblock " + x + " -60 " + z + " minecraft:chest", "data " + x + " -60 " + z + " hello",
                "setblock " + (x + 1) + " -60 " + z + " minecraft:furnace[facing=east]");
    }

    static void cut(int x, int z) {
        run("key m");
        select(new BlockPos(x, -60, z), new BlockPos(x + 2, -59, z + 2));
        run("click right", "click right");
    }

    @Test
    void cutTurnedAndMirroredLandsWhereThePreviewStood() {
        build(0, 0);
        cut(0, 0);
        assertEquals(List.of(), blocks(0, -60, 0, 2, -59, 2));
        run("tp 10.5 -60 0.5", "look 13 -61 0", "click right");
        run("hold left_alt", "scroll -1", "scroll -1", "release left_alt", "hold left_control", "scroll 1", "release left_control");
        run("hold left_alt", "scroll -1", "release left_alt", "hold left_control", "scroll 1", "release left_control");
        run("hold left_alt", "scroll -1", "release left_alt");
        // The HUD event fires once a frame, so the tool menu is drawn once.
        assertEquals(1, run("tick", "frame").stream().filter(l -> l.contains("text \"Finish\"")).count());
        assertTrue(drawn("quads translucent #FFFFFF alpha 0.60"), "ghost blocks at the config's alpha");
        List<BlockPos> shown = ghosts();
        assertEquals(18, shown.size());
        run("click right", "tick");

        List<String> placed = blocks(5, -60, -5, 20, -59, 10);
        assertEquals(shown, placed.stream().map(GameSession::pos).sorted().toList());
        assertTrue(placed.stream().anyMatch(l -> l.endsWith("minecraft:chest {Text:\"hello\"}")));
        // Turned clockwise, then mirrored east to west: the furnace that faced east faces south.
        assertTrue(placed.stream().anyMatch(l -> l.endsWith("minecraft:furnace[facing=south] {}")));
        assertEquals(List.of(), blocks(0, -60, 0, 2, -59, 2));
    }

    /** A cut at z, then the key: the blocks are back as they were, with the message given. */
    static void assertKeyPutsCutBack(int z, String key, String message) {
        build(0, z);
        List<String> before = blocks(0, -60, z, 2, -59, z + 2);
        cut(0, z);
        assertTrue(run("key " + key, "tick").contains(message));
        assertEquals(before, blocks(0, -60, z, 2, -59, z + 2));
    }

    @Test
    void leavingACutWithMPutsItBack() {
        assertKeyPutsCutBack(20, "m", "[action bar] Restored 18 blocks");
    }

    @Test
    void undoPutsAWaitingCutBack() {
        assertKeyPutsCutBack(40, "z", "[action bar] Undo successful! Restored 18 blocks.");
    }

    @Test
    void aPlacementOutsideTheLoadedChunksIsRefusedAndTheCutGoesBack() {
        build(0, -30);
        List<String> before = blocks(0, -60, -30, 2, -59, -28);
        cut(0, -30);
        run("tp 10.5 -60 -29.5", "look 13 -61 -30", "click right", "tp 1000 -60 -30");
        assertEquals("[action bar] Placement refused: 18 blocks are in the way; the structure went back to where it was",
                last("key p", "tick"));
        assertEquals(before, blocks(0, -60, -30, 2, -59, -28));
    }

    /**
     * Every rotation with each mirror: the copy prints exactly where its ghost blocks stood, and
     * the four turns of a shape and of its mirror image give eight different placements.
     */
    @Test
    void everyTransformationPrintsWhereItWasDrawn() {
        run("fill 0 -60 60 2 -60 60 minecraft:stone", "setblock 0 -60 61 minecraft:stone", "setblock 2 -59 61 minecraft:stone");
        run("key m");
        select(new BlockPos(0, -60, 60), new BlockPos(2, -59, 61));
        run("click right", "scroll -1", "click right");
        Set<Set<BlockPos>> shapes = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            int z = 60 + 8 * i;
            run("tp 20.5 -60 " + (z + 0.5), "look 25 -61 " + z, "click right");
            run("hold left_alt", "scroll -1", "scroll -1", "release left_alt", "hold left_control", "scroll 1", "release left_control");
            // Mirrored along x for the first four prints, not at all for the next four, then along z.
            if (i % 4 == 0) {
                run("hold left_alt", "scroll -1", "release left_alt", "hold left_control", "scroll " + (i == 8 ? -1 : 1), "release left_control");
            }
            List<BlockPos> shown = ghosts();
            run("key p", "tick");
            List<BlockPos> placed = blocks(15, -60, z - 4, 35, -58, z + 4).stream().map(GameSession::pos).sorted().toList();
            assertEquals(shown, placed, "print " + i);
            BlockPos min = placed.get(0);
            shapes.add(placed.stream().map(p -> p.subtract(min)).collect(Collectors.toSet()));
        }
        assertEquals(8, shapes.size());
    }
}
