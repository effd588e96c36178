// Stand-in for the game's Gui (Minecraft 1.21.1), not the real game: the action bar message is
// printed to the console as [action bar].
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.main.Game;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        Game.show("[action bar] ", message);
    }
}
