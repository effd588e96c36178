// Stand-in for the game's Window (Minecraft 1.21.1), not the real game: an 854x480 window at GUI
// scale 2, with no real window behind its handle.
package com.mojang.blaze3d.platform;

public final class Window {
    public long getWindow() { return 1L; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
