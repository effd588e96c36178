// Stand-in for the game's GameType (Minecraft 1.21.1), not the real game: the game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
