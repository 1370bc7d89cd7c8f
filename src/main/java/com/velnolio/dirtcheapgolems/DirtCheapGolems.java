/*
 * Mod entry point that the loader constructs with its loading context. It passes the mod bus group
 * to each registry holder so their entries attach to it, hooks data generation onto the
 * gather-data event, and registers the common config spec.
 */
package com.velnolio.dirtcheapgolems;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.datagen.DataGenerators;
import com.velnolio.dirtcheapgolems.gametest.ModGameTests;
import com.velnolio.dirtcheapgolems.registry.ModDataComponents;
import com.velnolio.dirtcheapgolems.registry.ModEffects;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DirtCheapGolems.MOD_ID)
public final class DirtCheapGolems {

    /**
     * Namespace for every registered id; CheapGolemRenderer.texture also builds its texture paths
     * under it.
     */
    public static final String MOD_ID = "dirtcheapgolems";

    public DirtCheapGolems(FMLJavaModLoadingContext context) {
        BusGroup modBusGroup = context.getModBusGroup();

        ModEntities.register(modBusGroup);
        ModDataComponents.register(modBusGroup);
        ModItems.register(modBusGroup);
        ModEffects.register(modBusGroup);
        ModGameTests.register(modBusGroup);

        // Data generators are only reached through this listener when the gather-data event fires.
        GatherDataEvent.getBus(modBusGroup).addListener(DataGenerators::gatherData);

        context.registerConfig(ModConfig.Type.COMMON, GolemConfig.SPEC);
    }
}
