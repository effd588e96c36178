// Stand-in for LWJGL's GLFW (the game's keyboard), not the real library: there is no window or
// keyboard here, so the console holds and releases keys by name.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_G = 71;
    public static final int GLFW_KEY_L = 76;
    public static final int GLFW_KEY_M = 77;
    public static final int GLFW_KEY_P = 80;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;

    /** The key names the console takes, as GLFW's own key names. */
    public static final Map<String, Integer> KEYS_BY_NAME = Map.ofEntries(Map.entry("b", GLFW_KEY_B),
            Map.entry("c", GLFW_KEY_C), Map.entry("g", GLFW_KEY_G), Map.entry("l", GLFW_KEY_L), Map.entry("m", GLFW_KEY_M),
            Map.entry("p", GLFW_KEY_P), Map.entry("v", GLFW_KEY_V), Map.entry("z", GLFW_KEY_Z),
            Map.entry("escape", GLFW_KEY_ESCAPE), Map.entry("delete", GLFW_KEY_DELETE),
            Map.entry("left_shift", GLFW_KEY_LEFT_SHIFT), Map.entry("left_control", GLFW_KEY_LEFT_CONTROL),
            Map.entry("left_alt", GLFW_KEY_LEFT_ALT));

    private static final Set<Integer> held = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return held.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** The console's hand on the keyboard. */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            held.add(key);
        } else {
            held.remove(key);
        }
    }
}
