// Stand-in for the game's RegistryAccess (Minecraft 1.21.1), not the real game: every built-in
// registry, looked up by its key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            if (key.equals(Registries.BLOCK)) {
                return (HolderLookup.RegistryLookup<T>) BuiltInRegistries.BLOCK;
            }
            if (key.equals(Registries.ITEM)) {
                return (HolderLookup.RegistryLookup<T>) BuiltInRegistries.ITEM;
            }
            throw new IllegalStateException("Missing registry: " + key.location());
        }
    };
}
