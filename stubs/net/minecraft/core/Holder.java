// Stand-in for Minecraft's registry holder: a value with its registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    ResourceKey<T> key();

    /**
     * Here the tag key itself is asked whether it contains the identifier, whereas in Minecraft a
     * holder checks the tags that its registry has bound to it.
     */
    default boolean is(TagKey<T> tag) {
        return tag.contains(key().identifier());
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public String toString() {
            return "Reference{" + key.identifier() + "}";
        }
    }
}
