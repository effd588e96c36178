// Stand-in for the game's Position (Minecraft 1.21.1), not the real game.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
