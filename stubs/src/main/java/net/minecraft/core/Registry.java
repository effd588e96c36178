// Stand-in for the game's Registry (Minecraft 1.21.1), not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);
}
