// Stand-in for the save-data writer backed by a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();

    private TagValueOutput() {}

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        // Ignores the reporter and registries, which Minecraft's writer uses for codec encoding
        // and for reporting errors.
        return new TagValueOutput();
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public void putInt(String key, int value) {
        tag.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        tag.put(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        tag.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.put(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        tag.put(key, codec.encode(value));
    }
}
