// Stand-in for Minecraft's dimension-qualified block position.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Minecraft's GlobalPos sends itself over the network with its own stream codec, but here the
 * stream codec just wraps the save codec.
 */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static final Codec<GlobalPos> CODEC = Codec.of(
            g -> {
                CompoundTag tag = new CompoundTag();
                tag.put("dimension", g.dimension().identifier().toString());
                tag.put("pos", BlockPos.CODEC.encode(g.pos()));
                return tag;
            },
            d -> {
                CompoundTag tag = (CompoundTag) d;
                return new GlobalPos(ResourceKey.create(Registries.DIMENSION, Identifier.parse((String) tag.get("dimension"))),
                        BlockPos.CODEC.decode(tag.get("pos")));
            });
    public static final StreamCodec<GlobalPos> STREAM_CODEC = new StreamCodec<>(CODEC);

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.immutable());
    }
}
