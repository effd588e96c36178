// Stand-in for the game's DefaultedRegistry (Minecraft 1.21.1), not the real game: a registry that
// answers unknown ids with its default entry (air for blocks and items).
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Registry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public DefaultedRegistry(String defaultKey) {
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    /**
     * A repeated id silently replaces the earlier entry and registering never fails, whereas the
     * game's registries reject duplicate keys and refuse entries once frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        DefaultedRegistry<V> r = (DefaultedRegistry<V>) registry;
        r.byId.put(ResourceLocation.parse(id), value);
        r.byValue.put(value, ResourceLocation.parse(id));
        return value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    @Override
    public T get(ResourceLocation id) {
        return byId.containsKey(id) ? byId.get(id) : byId.get(defaultKey);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.location())).map(v -> new Holder.Reference<>(key, v));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
