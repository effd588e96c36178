// Stand-in for the game's GuiGraphics (Minecraft 1.21.1), not the real game: texts, fills, blits and
// tooltips are recorded into the frame at their place on the GUI, not drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Frame;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public PoseStack pose() {
        return pose;
    }

    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return "at (" + Math.round(p.x()) + ", " + Math.round(p.y()) + ")";
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * dropShadow is ignored here; in the game, true adds a darker copy of the text one pixel down
     * and right.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Frame.current().gui("text \"" + text.replaceAll("§.", "") + "\" " + at(x, y) + String.format(" #%06X", color & 0xFFFFFF));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        Frame.current().gui("fill " + (maxX - minX) + "x" + (maxY - minY) + " " + at(minX, minY) + String.format(" #%08X", color));
    }

    /**
     * u and v are ignored here, while the game samples the texture from that offset.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = Frame.textureExists(texture);
        Frame.current().gui("blit " + texture + " " + width + "x" + height + " " + at(x, y)
                + String.format(" alpha %.2f", RenderSystem.getShaderColor()[3]) + (present ? "" : " MISSING"));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height, 256, 256);
    }

    /**
     * Records the cursor point itself, where the game draws the tooltip box offset from the
     * cursor.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        Frame.current().gui("tooltip \"" + text.getString() + "\" " + at(mouseX, mouseY));
    }
}
