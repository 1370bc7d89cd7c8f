/*
 * Registers the golem core item and one spawn egg per golem entity type through a deferred
 * register, then puts them in the ingredients and spawn-egg creative tabs. register attaches the
 * items and subscribes addCreative to the tab-building event. Spawn eggs read their ModEntities
 * type only when their registration supplier runs.
 */
package com.velnolio.dirtcheapgolems.registry;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.item.GolemCoreItem;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Golem items. */
public final class ModItems {

    /**
     * Each Item.Properties is given ITEMS.key of the same name it registers under, so the item id
     * and the registry name agree.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, DirtCheapGolems.MOD_ID);

    /** The golem core: an ingredient, linkable to a container, consumed on golem creation. */
    public static final RegistryObject<Item> GOLEM_CORE =
            ITEMS.register(
                    "golem_core",
                    () -> new GolemCoreItem(new Item.Properties().setId(ITEMS.key("golem_core"))));

    /**
     * Method references such as ModEntities.DIRT_GOLEM::get put off the lookup; the entity type is
     * read only when the egg's supplier runs.
     */
    public static final RegistryObject<Item> DIRT_GOLEM_SPAWN_EGG = spawnEgg("dirt_golem_spawn_egg", ModEntities.DIRT_GOLEM::get);
    public static final RegistryObject<Item> SAND_GOLEM_SPAWN_EGG = spawnEgg("sand_golem_spawn_egg", ModEntities.SAND_GOLEM::get);
    public static final RegistryObject<Item> NETHERRACK_GOLEM_SPAWN_EGG = spawnEgg("netherrack_golem_spawn_egg", ModEntities.NETHERRACK_GOLEM::get);
    public static final RegistryObject<Item> END_STONE_GOLEM_SPAWN_EGG = spawnEgg("end_stone_golem_spawn_egg", ModEntities.END_STONE_GOLEM::get);
    public static final RegistryObject<Item> GRAVEL_GOLEM_SPAWN_EGG = spawnEgg("gravel_golem_spawn_egg", ModEntities.GRAVEL_GOLEM::get);
    public static final RegistryObject<Item> BASALT_GOLEM_SPAWN_EGG = spawnEgg("basalt_golem_spawn_egg", ModEntities.BASALT_GOLEM::get);

    private ModItems() {}

    /**
     * type.get() is evaluated inside the registration supplier, so the entity type must already be
     * resolvable when items are created.
     */
    private static RegistryObject<Item> spawnEgg(
            String name, Supplier<? extends EntityType<?>> type) {
        return ITEMS.register(name,
                () -> new SpawnEggItem(new Item.Properties().spawnEgg(type.get()).setId(ITEMS.key(name))));
    }

    public static void register(BusGroup modBusGroup) {
        ITEMS.register(modBusGroup);
        BuildCreativeModeTabContentsEvent.BUS.addListener(ModItems::addCreative);
    }

    /**
     * Each tab event is matched against two tab keys: the core goes to ingredients, and all six
     * eggs go to spawn eggs.
     */
    private static void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(GOLEM_CORE);
        }
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            // The eggs are accepted in GolemType enum order, and that order sets their order in
            // the tab.
            event.accept(DIRT_GOLEM_SPAWN_EGG);
            event.accept(SAND_GOLEM_SPAWN_EGG);
            event.accept(NETHERRACK_GOLEM_SPAWN_EGG);
            event.accept(END_STONE_GOLEM_SPAWN_EGG);
            event.accept(GRAVEL_GOLEM_SPAWN_EGG);
            event.accept(BASALT_GOLEM_SPAWN_EGG);
        }
    }
}
