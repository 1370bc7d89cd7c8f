// Stand-in for the vanilla entity types the mod and its tests use, registered with their attributes.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;

/**
 * Registers a short list of vanilla entity types, with their sizes, categories and default
 * attributes, when the class loads; the game registers every vanilla entity type, while this stub
 * registers only the ones listed here.
 */
public final class EntityTypes {
    public static final EntityType<ServerPlayer> PLAYER = register("player",
            EntityType.Builder.<ServerPlayer>of((t, l) -> null, MobCategory.MISC).sized(0.6F, 1.8F), Player.createAttributes());
    public static final EntityType<ItemEntity> ITEM = register("item",
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F), null);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block",
            EntityType.Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F), null);
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F), Zombie.createAttributes());
    public static final EntityType<Husk> HUSK = register("husk",
            EntityType.Builder.<Husk>of(Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F), Zombie.createAttributes());
    public static final EntityType<Skeleton> SKELETON = register("skeleton",
            EntityType.Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F), Skeleton.createAttributes());
    public static final EntityType<Villager> VILLAGER = register("villager",
            EntityType.Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F), Villager.createAttributes());
    public static final EntityType<Ghast> GHAST = register("ghast",
            EntityType.Builder.<Ghast>of(Ghast::new, MobCategory.MONSTER).sized(4.0F, 4.0F).fireImmune(), Ghast.createAttributes());
    public static final EntityType<Blaze> BLAZE = register("blaze",
            EntityType.Builder.<Blaze>of(Blaze::new, MobCategory.MONSTER).sized(0.6F, 1.8F).fireImmune(), Blaze.createAttributes());
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem",
            EntityType.Builder.<SnowGolem>of(SnowGolem::new, MobCategory.MISC).sized(0.7F, 1.9F), SnowGolem.createAttributes());
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem",
            EntityType.Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F), IronGolem.createAttributes());
    public static final EntityType<Arrow> ARROW = register("arrow",
            EntityType.Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F), null);
    public static final EntityType<Snowball> SNOWBALL = register("snowball",
            EntityType.Builder.<Snowball>of(Snowball::new, MobCategory.MISC).sized(0.25F, 0.25F), null);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball",
            EntityType.Builder.<LargeFireball>of(LargeFireball::new, MobCategory.MISC).sized(1.0F, 1.0F), null);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball",
            EntityType.Builder.<SmallFireball>of(SmallFireball::new, MobCategory.MISC).sized(0.3125F, 0.3125F), null);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder,
            AttributeSupplier.Builder attributes) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        EntityType<T> type = builder.build(key);
        BuiltInRegistries.ENTITY_TYPE.register(key.identifier(), type);
        if (attributes != null) {
            // Defaults go into a table that is filled at registration, whereas the game's default
            // attribute table is fixed once it is built.
            DefaultAttributes.put(type, attributes.build());
        }
        return type;
    }
}
