// Stand-in for the game's LocalPlayer (Minecraft 1.21.1), not the real game: the client's copy of
// the one person; its messages go to the chat or the action bar.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            Minecraft.getInstance().gui.setOverlayMessage(message, false);
        } else {
            Minecraft.getInstance().gui.getChat().addMessage(message);
        }
    }
}
