// Stand-in for the save-data reader backed by a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }

    private <T> T value(String key, Class<T> type, T fallback) {
        Object value = tag.get(key);
        // Needs the exact boxed type, so a Double stored under the key, read with getIntOr, gives
        // the fallback; Minecraft's reader converts between numeric tags.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return value(key, Integer.class, fallback);
    }

    @Override
    public double getDoubleOr(String key, double fallback) {
        return value(key, Double.class, fallback);
    }

    @Override
    public float getFloatOr(String key, float fallback) {
        return value(key, Float.class, fallback);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return value(key, Boolean.class, fallback);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return value(key, String.class, fallback);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.contains(key)) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(tag.get(key)));
        } catch (IllegalArgumentException e) {
            reporter.report("Failed to read " + key + ": " + e.getMessage());
            return Optional.empty();
        }
    }
}
