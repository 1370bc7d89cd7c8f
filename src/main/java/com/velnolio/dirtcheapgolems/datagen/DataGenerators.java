package com.velnolio.dirtcheapgolems.datagen;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraftforge.data.event.GatherDataEvent;

/** Hooks the mod's data providers into data generation. */
public final class DataGenerators
{
    /**
     * Holds only the static gatherData hook and is never instantiated.
     */
    private DataGenerators()
    {
    }

    /**
     * Language files are client assets and the test instances are server data, so each provider
     * runs only when its side is included.
     */
    public static void gatherData(GatherDataEvent event)
    {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        // Both languages share the client flag, so en_us and pt_br are always generated together.
        generator.addProvider(event.includeClient(), ModLanguageProvider.english(output));
        generator.addProvider(event.includeClient(), ModLanguageProvider.portuguese(output));
        generator.addProvider(event.includeServer(), new GameTestInstanceProvider(output));
    }
}
