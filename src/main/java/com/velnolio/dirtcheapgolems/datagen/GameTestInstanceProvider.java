/*
 * Writes one test_instance JSON file for each entry returned by ModGameTests.gather(). Each file
 * has type minecraft:function and names the test function with the same id as the instance. The
 * file also carries that entry's TestData parameters. Every file write is started at once and
 * collected as a future, and run returns one future that finishes when all writes have finished.
 */
package com.velnolio.dirtcheapgolems.datagen;

import com.google.gson.JsonObject;
import com.velnolio.dirtcheapgolems.gametest.ModGameTests;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.resources.Identifier;

/**
 * Writes the {@code test_instance} JSON files for every gametest in
 * {@link ModGameTests}, each pointing at the test function of the same id.
 */
public final class GameTestInstanceProvider implements DataProvider
{
    /**
     * Maps a test instance id to its JSON path in the test_instance registry folder of the pack
     * output.
     */
    private final PackOutput.PathProvider paths;

    public GameTestInstanceProvider(PackOutput output)
    {
        paths = output.createRegistryElementsPathProvider(Registries.TEST_INSTANCE);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache)
    {
        ArrayList<CompletableFuture<?>> futures = new ArrayList<>();
        // The map key is the instance id and gives the file name; the holder supplies the
        // parameters.
        ModGameTests.gather().forEach((id, holder) ->
        {
            TestData<Identifier> data = holder.data();

            JsonObject json = new JsonObject();
            json.addProperty("type", "minecraft:function");
            // The function reference reuses the instance id, so a function must be registered
            // under exactly that id.
            json.addProperty("function", id.toString());

            // Test parameters are written field by field.
            json.addProperty("environment", data.environment().toString());
            // The dimension is a registry key, so only its identifier is written.
            json.addProperty("dimension", data.dimension().identifier().toString());
            json.addProperty("structure", data.structure().toString());
            json.addProperty("max_ticks", data.maxTicks());
            json.addProperty("setup_ticks", data.setupTicks());
            json.addProperty("required", data.required());
            // The rotation is written by its serialized name, not its enum constant name.
            json.addProperty("rotation", data.rotation().getSerializedName());
            json.addProperty("manual_only", data.manualOnly());
            json.addProperty("max_attempts", data.maxAttempts());
            json.addProperty("required_successes", data.requiredSuccesses());
            json.addProperty("sky_access", data.skyAccess());
            json.addProperty("padding", data.padding());

            // saveStable writes asynchronously and returns a future; keeping it lets run wait for
            // every file.
            futures.add(DataProvider.saveStable(cache, json, paths.json(id)));
        });

        // If gather returns no entries, allOf gets an empty array and completes at once.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName()
    {
        return "Dirt Cheap Golems game test instances";
    }
}
