// Stand-in for the game's Options (Minecraft 1.21.1), not the real game.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
