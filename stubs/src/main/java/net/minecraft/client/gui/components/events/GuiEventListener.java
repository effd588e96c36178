// Stand-in for the game's GuiEventListener (Minecraft 1.21.1), not the real game.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
