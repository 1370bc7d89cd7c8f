// Stand-in for Minecraft's registry access: looks registries up by their key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only the stub's built-in registries are found here, whereas Minecraft's registry access
        // also holds registries loaded from data.
        Registry<?> registry = BuiltInRegistries.byKey(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry " + key.identifier());
        }
        return (Registry<T>) registry;
    }
}
