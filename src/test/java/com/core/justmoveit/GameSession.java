package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;

import net.minecraft.client.main.Frame;
import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

/**
 * Starts the game stand-in with the mod in a fresh game directory and plays it through the
 * console's commands, as a player would.
 */
abstract class GameSession {
    static Path gameDir;

    /** Starts the game; config lines, when given, are the config file the player wrote first. */
    static void start(String... configLines) throws IOException {
        gameDir = Files.createTempDirectory("justmoveit");
        if (configLines.length > 0) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.write(gameDir.resolve("config/justmoveit-common.toml"), List.of(configLines));
        }
        Game.start(gameDir);
    }

    /** Each test starts with no screen open, no key held and the relocation mode off. */
    @AfterEach
    void leaveMode() {
        run("key escape", "release left_control", "release left_alt", "release left_shift", "tick");
        if (run("key m").contains("[action bar] Select an area first: right-click a first and a second corner")) {
            run("key m");
        }
        run("tick");
    }

    /** Runs the commands; no raw translation key, missing texture or error may show. */
    static List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        for (String command : commands) {
            out.addAll(Main.run(command));
        }
        out.forEach(line -> assertFalse(line.startsWith("[missing") || line.startsWith("Error"), line));
        return out;
    }

    static String last(String... commands) {
        List<String> out = run(commands);
        return out.isEmpty() ? "" : out.get(out.size() - 1);
    }

    /** The server's blocks in the box, one line each: "block X Y Z id[props] {data}". */
    static List<String> blocks(int x1, int y1, int z1, int x2, int y2, int z2) {
        return run("blocks " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2).stream()
                .filter(l -> l.startsWith("block ")).toList();
    }

    static BlockPos pos(String blockLine) {
        String[] p = blockLine.split(" ");
        return new BlockPos(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
    }

    /** Right-clicks a corner seen from the west, then one seen from the east (the side faces). */
    static List<String> select(BlockPos west, BlockPos east) {
        return run("tp " + (west.getX() - 2.5) + " " + west.getY() + " " + (west.getZ() + 0.5),
                "look " + west.getX() + " " + west.getY() + " " + west.getZ(), "click right",
                "tp " + (east.getX() + 3.5) + " " + east.getY() + " " + (east.getZ() + 0.5),
                "look " + east.getX() + " " + east.getY() + " " + east.getZ(), "click right");
    }

    /** The min corners of the whole blocks drawn as ghosts in the last frame. */
    static List<BlockPos> ghosts() {
        List<Frame.Quad> quads = Frame.last().quads.stream().filter(q -> q.renderType().equals("translucent")).toList();
        List<BlockPos> cubes = new ArrayList<>();
        // The block renderer draws each block as six quads in a row.
        for (int i = 0; i + 5 < quads.size(); i += 6) {
            double x = 1e9, y = 1e9, z = 1e9;
            for (Frame.Quad q : quads.subList(i, i + 6)) {
                x = Math.min(x, q.box().minX);
                y = Math.min(y, q.box().minY);
                z = Math.min(z, q.box().minZ);
            }
            cubes.add(new BlockPos((int) Math.round(x), (int) Math.round(y), (int) Math.round(z)));
        }
        return cubes.stream().sorted().toList();
    }

    /** Whether a line of the last frame holds every one of the parts. */
    static boolean drawn(String... parts) {
        return run("tick", "frame").stream().anyMatch(l -> List.of(parts).stream().allMatch(l::contains));
    }
}
