// Stand-in for the game's ClientLevel (Minecraft 1.21.1), not the real game: the client's copy of
// the world, which the server keeps up to date.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
