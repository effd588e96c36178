// Stand-in for the game's LightTexture (Minecraft 1.21.1), not the real game.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
}
