/*
 * Gathers the game tests of every class in TEST_CLASSES into one map sorted by id and registers
 * each as a test function under the mod's namespace. register adds all entries to the deferred
 * register first and only then attaches it to the mod bus group.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.gametest.ForgeGameTestHooks;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Collects the game tests of all test classes and registers them as test functions.
 */
public final class ModGameTests {
    /**
     * A test class is gathered only if it is listed here.
     */
    public static final List<Class<?>> TEST_CLASSES = List.of(
        SmokeTests.class,
        CoreGolemTests.class,
        ActivationTests.class,
        CommandTests.class,
        DirtGolemTests.class,
        SandGolemTests.class,
        NetherrackGolemTests.class,
        EndStoneGolemTests.class,
        GravelGolemTests.class,
        BasaltGolemTests.class
    );

    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
        DeferredRegister.create(Registries.TEST_FUNCTION, DirtCheapGolems.MOD_ID);

    private ModGameTests() {}

    public static Map<Identifier, ForgeGameTestHooks.TestReference> gather() {
        // The TreeMap keeps ids sorted. With putAll, a later class whose test has the same id as
        // an earlier one replaces it.
        TreeMap<Identifier, ForgeGameTestHooks.TestReference> tests = new TreeMap<>();
        for (Class<?> cls : TEST_CLASSES) {
            tests.putAll(ForgeGameTestHooks.gatherTests(cls, null));
        }
        return tests;
    }

    public static void register(BusGroup modBusGroup) {
        // Only the id's path becomes the entry name, and the namespace comes from the
        // DeferredRegister's MOD_ID. ref::consumer is passed as the supplier, so it is called when
        // the entry is created.
        gather().forEach((id, ref) -> FUNCTIONS.register(id.getPath(), ref::consumer));
        FUNCTIONS.register(modBusGroup);
    }
}
