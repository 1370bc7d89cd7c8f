/*
 * Declares six golem entity types and two projectile types through one deferred register, and
 * gives each golem its attribute map when EntityAttributeCreationEvent fires. register attaches
 * the deferred register and subscribes createAttributes. That handler calls get on each golem
 * RegistryObject, so it relies on the entity types already being registered. GolemType reads these
 * RegistryObjects lazily through suppliers, so its lookups also wait until registration is done.
 */
package com.velnolio.dirtcheapgolems.registry;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;
import com.velnolio.dirtcheapgolems.entity.BasaltGolem;
import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.entity.EndStoneGolem;
import com.velnolio.dirtcheapgolems.entity.GravelGolem;
import com.velnolio.dirtcheapgolems.entity.NetherrackGolem;
import com.velnolio.dirtcheapgolems.entity.SandGolem;
import com.velnolio.dirtcheapgolems.entity.projectile.FlintShard;
import com.velnolio.dirtcheapgolems.entity.projectile.SandBlast;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Golem and projectile entity types. Attributes are registered in {@link #createAttributes}. */
public final class ModEntities {

    /**
     * Every entry shares the mod id namespace, and ENTITIES.key(name) gives each builder the same
     * resource key its entry registers under.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, DirtCheapGolems.MOD_ID);

    /**
     * Dirt, sand and end stone golems use the shared golem helper, so all three get the same 0.6
     * by 0.9 MISC box with tracking range 8.
     */
    public static final RegistryObject<EntityType<DirtGolem>> DIRT_GOLEM =
            golem("dirt_golem", DirtGolem::new);
    public static final RegistryObject<EntityType<SandGolem>> SAND_GOLEM =
            golem("sand_golem", SandGolem::new);

    // The netherrack golem is fire immune.
    public static final RegistryObject<EntityType<NetherrackGolem>> NETHERRACK_GOLEM =
            ENTITIES.register("netherrack_golem", () -> EntityType.Builder
                    .<NetherrackGolem>of(NetherrackGolem::new, MobCategory.MISC)
                    .sized(0.6F, 0.9F).clientTrackingRange(8).fireImmune()
                    .build(ENTITIES.key("netherrack_golem")));
    public static final RegistryObject<EntityType<EndStoneGolem>> END_STONE_GOLEM =
            golem("end_stone_golem", EndStoneGolem::new);
    /**
     * Gravel and basalt are built by hand because their boxes differ from the helper's: 0.7 by 0.9
     * for gravel and 0.8 by 1.2 for basalt. Neither of them is fire immune.
     */
    public static final RegistryObject<EntityType<GravelGolem>> GRAVEL_GOLEM =
            ENTITIES.register("gravel_golem", () -> EntityType.Builder
                    .<GravelGolem>of(GravelGolem::new, MobCategory.MISC)
                    .sized(0.7F, 0.9F).clientTrackingRange(8)
                    .build(ENTITIES.key("gravel_golem")));
    public static final RegistryObject<EntityType<BasaltGolem>> BASALT_GOLEM =
            ENTITIES.register("basalt_golem", () -> EntityType.Builder
                    .<BasaltGolem>of(BasaltGolem::new, MobCategory.MISC)
                    .sized(0.8F, 1.2F).clientTrackingRange(8)
                    .build(ENTITIES.key("basalt_golem")));
    /**
     * The two projectiles use a 0.25 cube, a client tracking range of 4 instead of the golems' 8,
     * and an update interval of 10.
     */
    public static final RegistryObject<EntityType<FlintShard>> FLINT_SHARD =
            ENTITIES.register("flint_shard", () -> EntityType.Builder
                    .<FlintShard>of(FlintShard::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10)
                    .build(ENTITIES.key("flint_shard")));
    public static final RegistryObject<EntityType<SandBlast>> SAND_BLAST =
            ENTITIES.register("sand_blast", () -> EntityType.Builder
                    .<SandBlast>of(SandBlast::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10)
                    .build(ENTITIES.key("sand_blast")));

    private ModEntities() {}

    /** Registers a 0.6×0.9 MISC golem type. */
    private static <T extends Entity> RegistryObject<EntityType<T>> golem(
            String name, EntityType.EntityFactory<T> factory) {
        // The builder runs inside the supplier, so no EntityType is constructed until the registry
        // fires. The name is used twice, once as the registry name and once for the key, so the
        // two always agree.
        return ENTITIES.register(
                name,
                () ->
                        EntityType.Builder.<T>of(factory, MobCategory.MISC)
                                .sized(0.6F, 0.9F)
                                .clientTrackingRange(8)
                                .build(ENTITIES.key(name)));
    }

    /**
     * Hooks up both the deferred register and the attribute listener. The listener goes on the
     * event's own BUS, not on modBusGroup.
     */
    public static void register(BusGroup modBusGroup) {
        ENTITIES.register(modBusGroup);
        EntityAttributeCreationEvent.BUS.addListener(ModEntities::createAttributes);
    }

    /**
     * Each of the six golem types gets exactly one attribute map. DIRT_GOLEM uses
     * AbstractCheapGolem's base builder unchanged, while the other five take their subclass's
     * createAttributes. The projectile types get no entry here.
     */
    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(DIRT_GOLEM.get(), AbstractCheapGolem.createBaseAttributes().build());
        event.put(SAND_GOLEM.get(), SandGolem.createAttributes().build());
        event.put(NETHERRACK_GOLEM.get(), NetherrackGolem.createAttributes().build());
        event.put(END_STONE_GOLEM.get(), EndStoneGolem.createAttributes().build());
        event.put(GRAVEL_GOLEM.get(), GravelGolem.createAttributes().build());
        event.put(BASALT_GOLEM.get(), BasaltGolem.createAttributes().build());
    }
}
