/*
 * Builds block tag keys for the six golem materials. GolemType pairs each tag with an entity type,
 * and a pillar counts only when both of its blocks are in the same tag.
 */
package com.velnolio.dirtcheapgolems.registry;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Data tags. Tag JSON lives under data/dirtcheapgolems/tags/block. */
public final class ModTags {

    private ModTags() {}

    public static final class Blocks {

        // Material tags: the blocks a pillar of each golem type is built from.
        public static final TagKey<Block> MATERIAL_DIRT = material("dirt");
        public static final TagKey<Block> MATERIAL_SAND = material("sand");
        public static final TagKey<Block> MATERIAL_NETHERRACK = material("netherrack");
        public static final TagKey<Block> MATERIAL_END_STONE = material("end_stone");
        public static final TagKey<Block> MATERIAL_GRAVEL = material("gravel");
        public static final TagKey<Block> MATERIAL_BASALT = material("basalt");

        /**
         * Each key sits in the mod namespace with a materials/ prefix; for example,
         * material("sand") gives the tag <mod id>:materials/sand, which is read from
         * tags/block/materials/sand.json.
         */
        private static TagKey<Block> material(String name) {
            return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(DirtCheapGolems.MOD_ID, "materials/" + name));
        }

        private Blocks() {}
    }
}
