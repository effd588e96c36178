// Stand-in for the game's ChatComponent (Minecraft 1.21.1), not the real game: each message is
// printed to the console as [chat].
package net.minecraft.client.gui.components;

import net.minecraft.client.main.Game;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    public void addMessage(Component message) {
        Game.show("[chat] ", message);
    }
}
