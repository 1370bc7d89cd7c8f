// Stand-in for the network codec type: the stand-in has no network, so it only carries the value's codec.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

public record StreamCodec<T>(Codec<T> codec) {
}
