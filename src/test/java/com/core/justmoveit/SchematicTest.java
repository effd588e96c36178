/*
 * Checks that B writes the selection as a compressed structure file under schematics, and that L
 * lists those files and loads one as a copy to place. One world is booted for the class with a
 * stone row from x 0 to 2 whose west end is a chest holding text. save() turns the mode on,
 * selects that row, presses B and returns the first path the schematics listing gives.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 13 and 14: the selection saved as a structure file, and a file loaded as a copy. */
class SchematicTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
        run("fill 0 -60 0 2 -60 0 minecraft:stone", "setblock 0 -60 0 minecraft:chest", "data 0 -60 0 hello");
        // Before anything is saved the list holds one disabled line.
        assertTrue(run("key l", "screen").contains("button \"No .nbt files in schematics\" (disabled)"));
        // The load screen draws a single background below its title, just as the printer settings
        // screen does.
        assertEquals(List.of("gui background 427x240 blurred and darkened", "gui text \"Load Create Schematic\" at (150, 18) #FFFFFF"),
                run("frame").stream().filter(l -> l.contains("background") || l.contains("\"Load Create")).toList());
        run("key escape");
    }

    static Path save() throws Exception {
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        // The chat line must name a file justmoveit_ followed by eight digits, an underscore and
        // six digits.
        assertTrue(run("key b", "tick").stream().anyMatch(l -> l.matches("\\[chat\\] Saved Create schematic: justmoveit_\\d{8}_\\d{6}\\.nbt")));
        // The try block closes the directory stream that Files.list opens.
        try (Stream<Path> files = Files.list(gameDir.resolve("schematics"))) {
            return files.findFirst().orElseThrow();
        }
    }

    @Test
    void savedFileHasTheGamesStructureLayout() throws Exception {
        // The server holds the saved box to the limits of a capture.
        Config.MAX_SELECTION_SIZE_X.set(2);
        run("key m");
        select(new BlockPos(0, -60, 0), new BlockPos(2, -60, 0));
        // The row is 3 wide, and the X limit is set to 2, so B is refused and the message shows
        // both sizes.
        assertEquals("[action bar] Selection too large: 3 x 1 x 1 (limit 2 x 32 x 32)", last("key b", "tick"));
        Config.MAX_SELECTION_SIZE_X.set(32);
        run("key m");
        CompoundTag root = NbtIo.readCompressed(save(), NbtAccounter.unlimitedHeap());
        // The size list is x, y, z: three along x, one high, one deep.
        assertEquals("[3,1,1]", root.getList("size", Tag.TAG_INT).toString());
        // The palette holds each state once; the block entries point into it by index.
        assertEquals("[{Name:\"minecraft:chest\"},{Name:\"minecraft:stone\"}]", root.getList("palette", Tag.TAG_COMPOUND).toString());
        // The chest's entry sits at the relative origin, because the west corner becomes 0,0,0.
        // Its state 0 is the palette's chest, and its block entity data is stored with it.
        assertEquals("{nbt:{Text:\"hello\",id:\"minecraft:chest\"},pos:[0,0,0],state:0}", root.getList("blocks", Tag.TAG_COMPOUND).get(0).toString());
        assertEquals(3, root.getList("blocks", Tag.TAG_COMPOUND).size());
        assertTrue(root.contains("entities", Tag.TAG_LIST));
        assertEquals(3955, root.getInt("DataVersion"));
    }

    @Test
    void loadShowsThePickedFileAsACopyToPlace() throws Exception {
        String name = save().getFileName().toString();
        // The saved box is cut, and loading the file while the cut waits puts it back.
        List<String> before = blocks(0, -60, 0, 2, -60, 0);
        // The two right-clicks cut the box through the action menu, and L opens the load screen
        // while that cut waits.
        run("click right", "click right", "tick", "key l");
        assertEquals(List.of(), blocks(0, -60, 0, 2, -60, 0));
        assertTrue(run("screen").contains("button \"" + name + "\""));
        List<String> out = run("press " + name, "tick");
        assertTrue(out.contains("[action bar] Loaded schematic: " + name + " (3 blocks)"), out.toString());
        assertEquals(before, blocks(0, -60, 0, 2, -60, 0));
        // Looking from here aims the loaded copy, and ghosts() counts the translucent cubes drawn
        // for it, one per block.
        run("tp 0.5 -60 10.5", "look 1 -60 14");
        assertEquals(3, ghosts().size());
        // The right-click fixes where the copy goes, and P places it.
        assertEquals("[action bar] Placed 3 blocks", last("click right", "key p", "tick"));
        // Only the wider box is searched, since the exact spot follows the aim; what matters is
        // that the chest kept its text.
        assertTrue(blocks(-5, -60, 10, 5, -60, 20).stream().anyMatch(l -> l.endsWith("minecraft:chest {Text:\"hello\"}")));
    }
}
