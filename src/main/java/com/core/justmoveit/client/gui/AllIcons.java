package com.core.justmoveit.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Placement tool icons. As in ActionIcons, the number is the icon's column in a 16 px high atlas,
 * and five columns of 16 px give the 80 px atlas width.
 */
public enum AllIcons {
    I_TOOL_MOVE_XZ(0),
    I_TOOL_MOVE_Y(1),
    I_TOOL_ROTATE(2),
    I_TOOL_MIRROR(3),
    I_CONFIRM(4);

    public static final ResourceLocation ICON_ATLAS =
        ResourceLocation.fromNamespaceAndPath("justmoveit", "textures/gui/tool_icons.png");

    public static final int ICON_SIZE = 16;
    public static final int ATLAS_WIDTH = 80;
    public static final int ATLAS_HEIGHT = 16;

    private final int iconX;

    AllIcons(int col) {
        this.iconX = col * ICON_SIZE;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        // Blending is on so the alpha of the caller's shader color applies to the icon.
        RenderSystem.enableBlend();
        graphics.blit(ICON_ATLAS, x, y,
            iconX, 0,
            ICON_SIZE, ICON_SIZE,
            ATLAS_WIDTH, ATLAS_HEIGHT);
    }
}
