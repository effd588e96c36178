// Stand-in for the game's InputConstants (Minecraft 1.21.1), not the real game.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int PRESS = 1;
    public static final int RELEASE = 0;

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
