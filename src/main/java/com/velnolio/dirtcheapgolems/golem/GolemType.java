package com.velnolio.dirtcheapgolems.golem;

import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModTags;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The six golem materials. Maps a material block tag to its entity type. */
public enum GolemType {
    /**
     * The declaration order sets match priority in fromPillar when a block belongs to more than
     * one material tag.
     */
    DIRT(ModTags.Blocks.MATERIAL_DIRT, () -> ModEntities.DIRT_GOLEM.get()),
    SAND(ModTags.Blocks.MATERIAL_SAND, () -> ModEntities.SAND_GOLEM.get()),
    NETHERRACK(ModTags.Blocks.MATERIAL_NETHERRACK, () -> ModEntities.NETHERRACK_GOLEM.get()),
    END_STONE(ModTags.Blocks.MATERIAL_END_STONE, () -> ModEntities.END_STONE_GOLEM.get()),
    GRAVEL(ModTags.Blocks.MATERIAL_GRAVEL, () -> ModEntities.GRAVEL_GOLEM.get()),
    BASALT(ModTags.Blocks.MATERIAL_BASALT, () -> ModEntities.BASALT_GOLEM.get());

    private final TagKey<Block> material;
    /**
     * The entity type is looked up lazily through a supplier because the registry objects are not
     * filled yet when the enum initialises.
     */
    private final Supplier<? extends @Nullable EntityType<? extends AbstractCheapGolem>> entityType;

    GolemType(
            TagKey<Block> material,
            Supplier<? extends @Nullable EntityType<? extends AbstractCheapGolem>> entityType) {
        this.material = material;
        this.entityType = entityType;
    }

    public TagKey<Block> material() {
        return material;
    }

    /** The golem's entity type, or null if none is available. */
    @Nullable
    public EntityType<? extends AbstractCheapGolem> entityType() {
        // This can return null while the entity type is unavailable, and callers treat null as "no
        // golem".
        return entityType.get();
    }

    /**
     * Given the two blocks of a candidate pillar ({@code top} above {@code bottom}), return the
     * golem type they form, if any. Both blocks must be in the same material tag.
     */
    public static Optional<GolemType> fromPillar(BlockState top, BlockState bottom) {
        // The first type whose entity exists and whose tag holds both blocks wins. Mixed materials
        // give an empty result even if each block is tagged for some golem.
        for (GolemType type : values()) {
            if (type.entityType() != null
                    && top.is(type.material)
                    && bottom.is(type.material)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }
}
