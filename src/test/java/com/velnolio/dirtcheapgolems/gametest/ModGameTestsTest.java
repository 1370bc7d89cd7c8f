package com.velnolio.dirtcheapgolems.gametest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import standin.GameTestRunner;

/** Runs the mod's game tests, one dynamic test each, through the same path as the gametest start. */
class ModGameTestsTest {

    private static Stream<DynamicTest> instancesOf(Class<?> testClass) {
        var instances = GameTestRunner.instancesOf(testClass);
        assertFalse(instances.isEmpty(), "no test instances for " + testClass.getSimpleName());
        return instances.entrySet().stream().map((Map.Entry<net.minecraft.resources.Identifier, com.google.gson.JsonObject> e) ->
                DynamicTest.dynamicTest(e.getKey().toString(), () -> {
                    GameTestRunner.Result result = GameTestRunner.runInstance(e.getKey(), e.getValue());
                    assertTrue(result.passed(), result.toString());
                }));
    }

    @TestFactory
    Stream<DynamicTest> smokeTests() {
        return instancesOf(SmokeTests.class);
    }
}
