package com.core.justmoveit.client.gui;

import net.minecraft.resources.ResourceLocation;

/**
 * GUI textures of the mod, each a region of a texture file. The width and height are the file's
 * full size, as the blit calls expect.
 */
public enum AllGuiTextures {
    // A plain tile that callers tint with the shader color. Its 64 px height covers the tallest
    // panel, so every panel is drawn with a single blit per column.
    HUD_BACKGROUND("hud_background.png", 0, 0, 16, 64);

    private final ResourceLocation location;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;

    AllGuiTextures(String file, int startX, int startY, int width, int height) {
        this.location = ResourceLocation.fromNamespaceAndPath("justmoveit", "textures/gui/" + file);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
