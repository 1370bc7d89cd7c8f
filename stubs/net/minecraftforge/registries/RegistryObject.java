// Stand-in for Forge's handle to an entry that a DeferredRegister fills during the registry events.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * There is no equals or hashCode, so handles compare by identity; Forge's compare by name.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier id;
    private Holder<T> holder;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    void bind(Holder<T> holder) {
        this.holder = holder;
    }

    public Identifier getId() {
        return id;
    }

    public boolean isPresent() {
        return holder != null;
    }

    @Override
    public T get() {
        if (holder == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return holder.value();
    }

    public Optional<Holder<T>> getHolder() {
        return Optional.ofNullable(holder);
    }
}
