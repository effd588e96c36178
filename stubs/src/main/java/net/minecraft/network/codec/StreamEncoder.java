// Stand-in for the game's StreamEncoder (Minecraft 1.21.1), not the real game.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
