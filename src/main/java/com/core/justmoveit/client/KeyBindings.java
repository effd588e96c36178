/*
 * Declares nine key mappings in one category and registers them during RegisterKeyMappingsEvent on
 * the mod bus. The client tick handler then polls them with consumeClick. Three helpers read
 * modifier keys straight from the GLFW window instead of going through mappings.
 */
package com.core.justmoveit.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    
    /**
     * Translation key for the heading these mappings are grouped under in the controls list.
     */
    public static final String CATEGORY = "key.categories.justmoveit";

    /**
     * Default key is M. The IN_GAME conflict context makes the mapping active only while no GUI
     * screen is open.
     */
    public static final KeyMapping ACTIVATE_RELOCATION = new KeyMapping(
        "key.justmoveit.activate",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_M,
        CATEGORY
    );

    /**
     * Bound to plain Z with no modifier by default.
     */
    public static final KeyMapping UNDO = new KeyMapping(
        "key.justmoveit.undo",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_Z,
        CATEGORY
    );

    public static final KeyMapping QUICK_PRINT = new KeyMapping(
        "key.justmoveit.quick_print",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_P,
        CATEGORY
    );
    
    /**
     * Plain C by default, with no Ctrl, so this differs from the usual system copy shortcut.
     */
    public static final KeyMapping COPY = new KeyMapping(
        "key.justmoveit.copy",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_C,
        CATEGORY
    );

    public static final KeyMapping PRINTER_SETTINGS = new KeyMapping(
        "key.justmoveit.printer_settings",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_G,
        CATEGORY
    );

    /**
     * Bound by default to the Delete key rather than a letter key.
     */
    public static final KeyMapping DELETE_ZONE = new KeyMapping(
        "key.justmoveit.delete_zone",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_DELETE,
        CATEGORY
    );

    public static final KeyMapping PICKUP_ZONE = new KeyMapping(
        "key.justmoveit.pickup_zone",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_V,
        CATEGORY
    );

    public static final KeyMapping SAVE_SCHEMATIC = new KeyMapping(
        "key.justmoveit.save_schematic",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_B,
        CATEGORY
    );

    public static final KeyMapping LOAD_SCHEMATIC = new KeyMapping(
        "key.justmoveit.load_schematic",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_L,
        CATEGORY
    );

    /**
     * A mapping left out of this list is not registered with the game, so its key cannot be set in
     * the controls screen.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ACTIVATE_RELOCATION);
        event.register(UNDO);
        event.register(QUICK_PRINT);
        event.register(COPY);
        event.register(PRINTER_SETTINGS);
        event.register(DELETE_ZONE);
        event.register(PICKUP_ZONE);
        event.register(SAVE_SCHEMATIC);
        event.register(LOAD_SCHEMATIC);
    }

    /**
     * Polls the physical key state of the game window, so rebinding has no effect here. Either the
     * left or the right key counts.
     */
    public static boolean isCtrlDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS ||
               GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    public static boolean isAltDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS ||
               GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
    }

    public static boolean isShiftDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS ||
               GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }
}
