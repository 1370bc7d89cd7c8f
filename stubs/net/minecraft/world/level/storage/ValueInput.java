// Stand-in for the save-data reader.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    double getDoubleOr(String key, double fallback);

    float getFloatOr(String key, float fallback);

    boolean getBooleanOr(String key, boolean fallback);

    String getStringOr(String key, String fallback);

    /** Empty when the key is missing or its data does not decode. */
    <T> Optional<T> read(String key, Codec<T> codec);
}
