// Stand-in for the game's ServerPlayer (Minecraft 1.21.1), not the real game: the server's copy of
// the one person; its messages are sent to the client's screen.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().player.displayClientMessage(message, actionBar);
    }
}
