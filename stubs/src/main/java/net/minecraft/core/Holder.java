// Stand-in for the game's Holder (Minecraft 1.21.1), not the real game: a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
