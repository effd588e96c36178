// Stand-in for the game's Button (Minecraft 1.21.1), not the real game: a box with a label that runs
// its action when clicked while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements Renderable, GuiEventListener {
    private final OnPress onPress;
    private final int x, y, width, height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isHovered() { return isHovered; }
    public boolean isActive() { return visible && active; }

    public void onPress() {
        onPress.onPress(this);
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        isHovered = isMouseOver(mouseX, mouseY);
        // The game draws the button from sprites; this stub fills a flat box: dark grey when
        // inactive, blue-grey when hovered, mid grey otherwise.
        graphics.fill(x, y, x + width, y + height, !active ? 0xFF303030 : isHovered ? 0xFF7080B0 : 0xFF505050);
        graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game, no click sound plays before the action runs.
        if (isActive() && button == 0 && isMouseOver(mouseX, mouseY)) {
            onPress();
            return true;
        }
        return false;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder bounds(int x, int y, int width, int height) {
            return pos(x, y).size(width, height);
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
