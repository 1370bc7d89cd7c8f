// Stand-in for Minecraft's UUID helpers: a UUID saved as four ints.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(
            u -> new int[] {(int) (u.getMostSignificantBits() >> 32), (int) u.getMostSignificantBits(),
                    (int) (u.getLeastSignificantBits() >> 32), (int) u.getLeastSignificantBits()},
            Codec::uuid);

    private UUIDUtil() {}
}
