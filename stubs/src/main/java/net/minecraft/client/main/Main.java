// Stand-in for the game's client Main (Minecraft 1.21.1), not the real game: a console that starts
// the game with the mod in the game directory given as its argument, then reads one command a line.
// After each command the game runs one tick and draws one frame.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Reads commands from standard input until end of input or a line reading quit, then stops the
 * game, unlike the game's own entry point, which opens a window. Each line goes through run, which
 * empties Game's printed output first so the returned list holds only that command's lines, prints
 * any runtime or IO failure as an Error line instead of leaving the loop, and plays as many
 * tick-and-frame rounds as execute returns: N for tick N, and one for any other command that
 * finishes.
 */
public class Main {
    public static final String HELP = "commands: tp X Y Z | look X Y Z | key NAME | hold NAME | release NAME | click right|left"
            + " | scroll N | tick [N] | setblock X Y Z BLOCK[prop=value] | fill X1 Y1 Z1 X2 Y2 Z2 BLOCK | data X Y Z TEXT"
            + " | blocks X1 Y1 Z1 X2 Y2 Z2 | give ITEM [N] | inventory | gamemode creative|survival | screen | press TEXT"
            + " | frame | save | quit";

    public static void main(String[] args) throws IOException {
        // Only the first bare argument is read, as the game directory, with run when there is
        // none; the game's launcher instead takes named options such as --gameDir.
        Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            run(line);
        }
        Game.stop();
        System.out.println("Stopped; the world is saved.");
    }

    /** Runs one command, then a tick and a frame; gives back what was printed meanwhile. */
    public static List<String> run(String line) {
        Game.takeOutput();
        String[] a = line.trim().split("\\s+");
        try {
            int ticks = execute(a, line.trim());
            for (int i = 0; i < ticks; i++) {
                Game.tick();
                Game.frame();
            }
        } catch (RuntimeException | IOException e) {
            Game.print("Error: " + e);
        }
        return Game.takeOutput();
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static int execute(String[] a, String line) throws IOException {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = Game.server();
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "" -> { }
            case "tp" -> Game.teleport(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "look" -> {
                Vec3 d = Vec3.atCenterOf(pos(a, 1)).subtract(mc.player.getEyePosition());
                // Yaw follows the game's convention: a target straight south (x 0, z 5) gives
                // atan2(0, 5) = 0 degrees, and one due east (x 5, z 0) gives atan2(-5, 0) = -90;
                // pitch comes out negative when the target is above the eyes.
                float yRot = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
                float xRot = (float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
                for (var p : List.of(mc.player, Game.serverPlayer())) {
                    p.setYRot(yRot);
                    p.setXRot(xRot);
                }
            }
            case "key" -> {
                int key = key(a[1]);
                if (mc.screen != null) {
                    mc.screen.keyPressed(key, 0, 0);
                } else {
                    GLFW.setKeyDown(key, true);
                    KeyMapping.set(key, true);
                    GLFW.setKeyDown(key, false);
                    KeyMapping.set(key, false);
                }
            }
            case "hold", "release" -> {
                int key = key(a[1]);
                boolean down = a[0].equals("hold");
                GLFW.setKeyDown(key, down);
                KeyMapping.set(key, down);
                if (key == GLFW.GLFW_KEY_LEFT_SHIFT) {
                    mc.player.setShiftKeyDown(down);
                    Game.serverPlayer().setShiftKeyDown(down);
                }
            }
            case "click" -> {
                int button = a[1].equals("left") ? GLFW.GLFW_MOUSE_BUTTON_LEFT : GLFW.GLFW_MOUSE_BUTTON_RIGHT;
                if (mc.screen != null) {
                    mc.screen.mouseClicked(Game.mouseX, Game.mouseY, button == GLFW.GLFW_MOUSE_BUTTON_RIGHT ? 1 : 0);
                } else {
                    NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_PRESS, 0));
                    NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_RELEASE, 0));
                }
            }
            case "scroll" -> {
                double delta = Double.parseDouble(a[1]);
                // The hotbar only turns when no screen is open and no listener cancels the scroll
                // event; with a screen open the scroll does nothing here.
                if (mc.screen == null && !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, delta, false, false, false,
                        Game.mouseX, Game.mouseY)).isCanceled()) {
                    mc.player.getInventory().swapPaint(delta);
                }
            }
            case "tick" -> {
                return a.length > 1 ? Integer.parseInt(a[1]) : 1;
            }
            case "setblock" -> level.setBlock(pos(a, 1), state(a[4]), 3);
            case "fill" -> {
                BlockState state = state(a[7]);
                BlockPos.betweenClosed(pos(a, 1), pos(a, 4)).forEach(p -> level.setBlock(p, state, 3));
            }
            case "data" -> {
                BlockEntity be = level.getBlockEntity(pos(a, 1));
                if (be == null) {
                    Game.print("No block entity at " + a[1] + " " + a[2] + " " + a[3]);
                } else {
                    CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
                    tag.put("Text", StringTag.valueOf(line.split("\\s+", 5)[4]));
                    be.loadWithComponents(tag, level.registryAccess());
                    be.setChanged();
                }
            }
            case "blocks" -> BlockPos.betweenClosed(pos(a, 1), pos(a, 4)).forEach(p -> {
                BlockState s = level.getBlockState(p);
                if (!s.isAir()) {
                    BlockEntity be = level.getBlockEntity(p);
                    Game.print("block " + p.getX() + " " + p.getY() + " " + p.getZ() + " " + describe(s)
                            + (be == null ? "" : " " + be.saveWithoutMetadata(level.registryAccess())));
                }
            });
            case "give" -> {
                ResourceLocation id = ResourceLocation.parse(a[1]);
                if (!BuiltInRegistries.ITEM.containsKey(id)) {
                    Game.print("Unknown item " + id);
                } else {
                    mc.player.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.get(id), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                }
            }
            case "inventory" -> {
                Inventory inv = mc.player.getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    ItemStack s = inv.getItem(i);
                    if (!s.isEmpty()) {
                        Game.print("slot " + i + (i == inv.selected ? " (main hand)" : "") + ": " + s
                                + (s.get(DataComponents.BLOCK_ENTITY_DATA) == null ? "" : " " + s.get(DataComponents.BLOCK_ENTITY_DATA)));
                    }
                }
                Game.print("selected hotbar slot " + inv.selected);
            }
            case "gamemode" -> {
                GameType mode = GameType.valueOf(a[1].toUpperCase(Locale.ROOT));
                mc.player.setGameMode(mode);
                Game.serverPlayer().setGameMode(mode);
            }
            case "screen" -> {
                if (mc.screen == null) {
                    Game.print("No screen open");
                } else {
                    Game.print("screen \"" + mc.screen.getTitle().getString() + "\"");
                    mc.screen.children().forEach(c -> {
                        if (c instanceof Button b) {
                            Game.print("button \"" + b.getMessage().getString().replaceAll("§.", "") + "\"" + (b.active ? "" : " (disabled)"));
                        }
                    });
                    Frame.last().gui.stream().filter(g -> g.startsWith("text") || g.startsWith("tooltip")).forEach(Game::print);
                }
            }
            case "press" -> {
                String text = line.split("\\s+", 2)[1];
                Button target = mc.screen == null ? null : mc.screen.children().stream()
                        .filter(c -> c instanceof Button b && b.getMessage().getString().replaceAll("§.", "").startsWith(text))
                        .map(c -> (Button) c).findFirst().orElse(null);
                if (target == null) {
                    Game.print("No button showing \"" + text + "\"");
                } else {
                    Game.mouseX = target.getX() + target.getWidth() / 2.0;
                    Game.mouseY = target.getY() + target.getHeight() / 2.0;
                    mc.screen.mouseClicked(Game.mouseX, Game.mouseY, 0);
                }
            }
            case "frame" -> Frame.last().describe().forEach(Game::print);
            case "save" -> {
                Game.save();
                Game.print("Saved the game");
            }
            case "help" -> Game.print(HELP);
            default -> Game.print("Unknown command: " + a[0] + "; " + HELP);
        }
        return 1;
    }

    private static int key(String name) {
        Integer key = GLFW.KEYS_BY_NAME.get(name.toLowerCase(Locale.ROOT));
        if (key == null) {
            throw new IllegalArgumentException("Unknown key " + name + "; keys: " + GLFW.KEYS_BY_NAME.keySet());
        }
        return key;
    }

    /** A block state as the game writes it: minecraft:furnace[facing=east]. */
    private static BlockState state(String text) {
        CompoundTag tag = new CompoundTag();
        int bracket = text.indexOf('[');
        tag.putString("Name", ResourceLocation.parse(bracket < 0 ? text : text.substring(0, bracket)).toString());
        if (bracket >= 0) {
            CompoundTag props = new CompoundTag();
            for (String kv : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] p = kv.split("=");
                props.putString(p[0].trim(), p[1].trim());
            }
            tag.put("Properties", props);
        }
        if (!BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse(tag.getString("Name")))) {
            throw new IllegalArgumentException("Unknown block " + tag.getString("Name"));
        }
        return NbtUtils.readBlockState(Game.server().registryAccess().lookupOrThrow(Registries.BLOCK), tag);
    }

    private static String describe(BlockState s) {
        CompoundTag tag = NbtUtils.writeBlockState(s);
        CompoundTag props = tag.getCompound("Properties");
        return tag.getString("Name") + (props.isEmpty() ? "" : "[" + String.join(",",
                props.getAllKeys().stream().map(k -> k + "=" + props.getString(k)).toList()) + "]");
    }
}
