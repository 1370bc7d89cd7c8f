// Stand-in for a Minecraft registry: identifiers to values, with holders and a by-name codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.identifier());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /**
     * An unknown identifier gives null here for every registry, whereas Minecraft's block and item
     * registries are defaulted and give air for an unknown identifier.
     */
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> resourceKey) {
        Holder.Reference<T> holder = byId.get(resourceKey.identifier());
        if (holder == null) {
            throw new IllegalStateException("Missing " + resourceKey.identifier() + " in " + key.identifier());
        }
        return holder;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Collection<Identifier> keySet() {
        return byId.keySet();
    }

    /** Saves a value as its identifier string; an unknown identifier does not decode. */
    public Codec<T> byNameCodec() {
        return Codec.of(v -> getKey(v).toString(), d -> getValue(Identifier.parse((String) d)));
    }
}
