// Stand-in for the game's StreamDecoder (Minecraft 1.21.1), not the real game.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
