/*
 * Registers the data component type that stores a golem core's linked container as a GlobalPos.
 * The work goes through one deferred register, which register must attach to the mod bus before
 * LINKED_CONTAINER can be resolved.
 */
package com.velnolio.dirtcheapgolems.registry;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Data components. */
public final class ModDataComponents {

    /**
     * Entries are queued under the mod id and become real component types only after register
     * hooks this register onto the mod bus. In the entry below, persistent(GlobalPos.CODEC) saves
     * the value with the item stack, and networkSynchronized sends it to clients.
     */
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, DirtCheapGolems.MOD_ID);

    /** The linked container's global position (dimension + pos) on a golem core. */
    public static final RegistryObject<DataComponentType<GlobalPos>> LINKED_CONTAINER =
            COMPONENTS.register(
                    "linked_container",
                    () ->
                            DataComponentType.<GlobalPos>builder()
                                    .persistent(GlobalPos.CODEC)
                                    .networkSynchronized(GlobalPos.STREAM_CODEC)
                                    .build());

    private ModDataComponents() {}

    /**
     * Call once during mod setup, before any code reads LINKED_CONTAINER.get().
     */
    public static void register(BusGroup modBusGroup) {
        COMPONENTS.register(modBusGroup);
    }
}
