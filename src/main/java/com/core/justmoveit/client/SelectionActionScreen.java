/*
 * Draws a HUD strip of action icons above the hotbar, moves a wrapping selection index on scroll,
 * and passes the chosen action to the callback on confirm. The caller is expected to call update
 * once per tick to slide the panel up and advance the bounce phase. It also calls renderPassive
 * each frame, which reads that state plus the partial tick.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.client.gui.ActionIcons;
import com.core.justmoveit.client.gui.AllGuiTextures;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SelectionActionScreen {
    private final List<SelectionActionType> actions;
    private final Consumer<SelectionActionType> callback;
    private float yOffset;
    private float pulse;
    
    public int selection;
    private final int w, h;
    
    private static final String SCROLL_TO_SELECT = "Scroll to select action";
    private static final String CLICK_TO_CONFIRM = "Right click: confirm";

    public SelectionActionScreen(List<SelectionActionType> actions, Consumer<SelectionActionType> callback) {
        this.actions = actions;
        this.callback = callback;
        this.selection = 0;
        // The strip grows 50 pixels per action with a floor of 300; five actions give 5 * 50 + 30
        // = 280, so 300.
        this.w = Math.max(actions.size() * 50 + 30, 300);
        this.h = 30;
    }

    public void cycle(double delta) {
        selection += delta < 0 ? 1 : -1;
        // Adding the size before the modulo keeps the index non-negative: with five actions,
        // scrolling up from 0 gives -1, then (-1 + 5) % 5 = 4. The list must be non-empty, since
        // its size is the modulus.
        selection = (selection + actions.size()) % actions.size();
    }

    public void confirm() {
        callback.accept(actions.get(selection));
    }
    
    public SelectionActionType getSelectedAction() {
        return actions.get(selection);
    }

    public void update() {
        // Eases yOffset 12% of the remaining way toward 10 each call, so from 0 it goes to 1.2,
        // then about 2.26, nearing a 10-pixel lift.
        yOffset += (10 - yOffset) * .12f;
        pulse += 0.12f;
    }

    public void renderPassive(GuiGraphics graphics, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        // On n'affiche pas si l'interface est cachée
        if (mc.options.hideGui) return;

        PoseStack poseStack = graphics.pose();
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        // Position alignée avec le hotbar du centre
        int x = (screenWidth - w) / 2 + 15;
        // x is shifted 15 right because backgrounds are drawn from x - 15; at screen width 480 and
        // w 300 the panel spans 90 to 390, centered on 240.
        int y = screenHeight - h - 75;  // Au-dessus de la hotbar centrale

        SelectionActionType selected = getSelectedAction();
        AllGuiTextures bg = AllGuiTextures.HUD_BACKGROUND;

        poseStack.pushPose();
        // The z shift of 100 draws the strip above other HUD layers, and the negative yOffset
        // raises the whole panel as update eases it in.
        poseStack.translate(0, -yOffset, 100);

        // Fond vert
        float r = 0.27f, g = 0.8f, b = 0.27f;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(r, g, b, 0.82f);
        tileBackground(graphics, bg, x - 15, y, w, h);

        // Fond vert de la description
        RenderSystem.setShaderColor(r, g, b, 0.92f);
        tileBackground(graphics, bg, x - 15, y + 36, w, h + 22);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Instructions en haut
        int instructionColor = 0x44CC44;
        graphics.drawCenteredString(mc.font, CLICK_TO_CONFIRM + "  |  " + SCROLL_TO_SELECT, screenWidth / 2, y - 10, instructionColor);

        // Icônes des actions
        for (int i = 0; i < actions.size(); i++) {
            SelectionActionType action = actions.get(i);
            ActionIcons icon = action.getIcon();

            int actionX = x + i * 50;
            int iconX = actionX + 16;
            int iconY = y + 12;

            boolean isSelected = (i == selection);

            poseStack.pushPose();
            float alpha = isSelected ? 1f : 0.35f;

            if (isSelected) {
                // Adding partialTicks times the same 0.12 step that update adds to pulse smooths
                // the sine between ticks; the bounce swings from -2 to 2 on top of an 8-pixel
                // lift.
                float bounce = (float) Math.sin(pulse + partialTicks * .12f) * 2.0f;
                poseStack.translate(0, -8 + bounce, 0);

                // Label de l'action sélectionnée
                String label = action.getDisplayName().getString();
                // Drawn inside the icon's pushed pose, so the label bobs with the selected icon.
                graphics.drawCenteredString(mc.font, label, iconX + 8, y + 28, action.getColor());
            }

            // Ombre
            RenderSystem.setShaderColor(0f, 0f, 0f, alpha * 0.7f);
            // A black copy one pixel lower acts as a shadow, at alpha 0.7 for the selected icon
            // and 0.245 for the others.
            icon.render(graphics, iconX, iconY + 1);

            // Icône principale
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            icon.render(graphics, iconX, iconY);

            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            poseStack.popPose();
        }

        // Description
        List<Component> desc = selected.getDescription();
        if (!desc.isEmpty()) {
            // Only the first two description lines are drawn: the first in light grey, the second
            // in the action's color.
            graphics.drawString(mc.font, desc.get(0), x - 10, y + 42, 0xEEEEEE, false);
        }
        if (desc.size() > 1) {
            graphics.drawString(mc.font, desc.get(1), x - 10, y + 54, selected.getColor(), false);
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        poseStack.popPose();
    }

    static void tileBackground(GuiGraphics graphics, AllGuiTextures texture, int x, int y, int width, int height) {
        int tileSize = 16;
        // Ceiling division so a partial last tile is drawn: width 300 gives 19 tiles, the last 300
        // - 288 = 12 pixels wide.
        int numTilesX = (width + tileSize - 1) / tileSize;

        for (int i = 0; i < numTilesX; i++) {
            int drawX = x + i * tileSize;
            int drawWidth = Math.min(tileSize, width - i * tileSize);
            // Every tile samples the same region from the texture's start coordinates at the full
            // requested height, so only the horizontal span repeats.
            graphics.blit(texture.getLocation(), drawX, y, texture.getStartX(), texture.getStartY(),
                         drawWidth, height, texture.getWidth(), texture.getHeight());
        }
    }

    private int withAlpha(int color, int alpha) {
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }
}
