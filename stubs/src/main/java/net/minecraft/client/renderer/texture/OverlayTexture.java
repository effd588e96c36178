// Stand-in for the game's OverlayTexture (Minecraft 1.21.1), not the real game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 655360;
}
