package com.core.justmoveit.client;

import com.core.justmoveit.client.gui.AllGuiTextures;
import com.core.justmoveit.client.gui.AllIcons;
import com.core.justmoveit.client.tools.ToolType;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * HUD overlay of the placement tools, drawn over the game like SelectionActionScreen. The handler
 * moves the selection on Alt+scroll, and while Alt is held (focused) the selected tool's
 * description shows below the icons.
 */
public class ToolSelectionScreen {
    private final List<ToolType> tools;
    private final Consumer<ToolType> callback;
    private float yOffset;
    private float pulse;

    public boolean focused;
    public int selection;
    private final int w, h;

    private static final String INSTRUCTIONS = "Alt+Scroll: choose tool  |  Ctrl+Scroll: use it";

    public ToolSelectionScreen(List<ToolType> tools, Consumer<ToolType> callback) {
        this.tools = tools;
        this.callback = callback;
        this.selection = 0;
        // Each tool takes 50 px plus 30 px of padding, with 200 px as the minimum.
        this.w = Math.max(tools.size() * 50 + 30, 200);
        this.h = 30;
    }

    public void setSelectedElement(ToolType tool) {
        selection = tools.indexOf(tool);
        callback.accept(tool);
    }

    public void update() {
        // The same easing as the action menu: yOffset approaches 10 by 12% of the gap per tick.
        yOffset += (10 - yOffset) * .12f;
        pulse += 0.12f;
    }

    public void renderPassive(GuiGraphics graphics, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while the player has hidden the interface.
        if (mc.options.hideGui) return;

        PoseStack poseStack = graphics.pose();
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // Centred above the hotbar, where the action menu stands in selection mode.
        int x = (screenWidth - w) / 2 + 15;
        int y = screenHeight - h - 75;

        ToolType selected = tools.get(selection);
        List<Component> desc = selected.getDescription();
        AllGuiTextures bg = AllGuiTextures.HUD_BACKGROUND;

        poseStack.pushPose();
        poseStack.translate(0, -yOffset, 100);

        // A blue-grey tint tells the tool menu apart from the green action menu.
        float r = 0.3f, g = 0.45f, b = 0.7f;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(r, g, b, 0.82f);
        SelectionActionScreen.tileBackground(graphics, bg, x - 15, y, w, h);
        if (focused) {
            // The description panel grows with the number of lines, 12 px each.
            RenderSystem.setShaderColor(r, g, b, 0.92f);
            SelectionActionScreen.tileBackground(graphics, bg, x - 15, y + 36, w, desc.size() * 12 + 8);
        }
        // Reset the tint so the text and icons below are not drawn blue.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        graphics.drawCenteredString(mc.font, INSTRUCTIONS, screenWidth / 2, y - 10, 0xCCCCCC);

        for (int i = 0; i < tools.size(); i++) {
            ToolType tool = tools.get(i);
            AllIcons icon = tool.getIcon();

            int iconX = x + i * 50 + 16;
            int iconY = y + 12;

            boolean isSelected = (i == selection);

            poseStack.pushPose();
            float alpha = isSelected ? 1f : 0.35f;

            if (isSelected) {
                // The selected icon is raised 8 px and bobs by 2 px, and its name shows below it.
                float bounce = (float) Math.sin(pulse + partialTicks * .12f) * 2.0f;
                poseStack.translate(0, -8 + bounce, 0);
                graphics.drawCenteredString(mc.font, tool.getDisplayName(), iconX + 8, y + 28, 0xFFFFFF);
            }

            RenderSystem.setShaderColor(0f, 0f, 0f, alpha * 0.7f);
            icon.render(graphics, iconX, iconY + 1);

            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            icon.render(graphics, iconX, iconY);

            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            poseStack.popPose();
        }

        if (focused) {
            for (int i = 0; i < desc.size(); i++) {
                graphics.drawString(mc.font, desc.get(i), x - 10, y + 42 + i * 12, 0xEEEEEE, false);
            }
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        poseStack.popPose();
    }
}
