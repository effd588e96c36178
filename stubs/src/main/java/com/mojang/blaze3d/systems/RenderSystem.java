// Stand-in for the game's RenderSystem (Minecraft 1.21.1), not the real game: it only keeps the
// shader colour, which the recorded blits carry.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static boolean blend;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
