/*
 * Turns each game-test class into JUnit dynamic tests, one for each instance GameTestRunner finds
 * for that class. Each dynamic test runs its instance and fails when the result did not pass.
 * There is one factory per class, so each class is reported as its own group.
 */
package com.velnolio.dirtcheapgolems.gametest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import standin.GameTestRunner;

/** Runs the mod's game tests, one dynamic test each, through the same path as the gametest start. */
class ModGameTestsTest {

    private static Stream<DynamicTest> instancesOf(Class<?> testClass) {
        var instances = GameTestRunner.instancesOf(testClass);
        // An empty instance map fails the whole factory, so a class whose tests are no longer
        // gathered cannot pass with zero tests.
        assertFalse(instances.isEmpty(), "no test instances for " + testClass.getSimpleName());
        // Each dynamic test is named by the instance id, and the instance runs only when JUnit
        // runs that dynamic test, not while the stream is built.
        return instances.entrySet().stream().map(e -> DynamicTest.dynamicTest(e.getKey().toString(), () -> {
            GameTestRunner.Result result = GameTestRunner.runInstance(e.getKey(), e.getValue());
            // The result's string form serves as the failure message.
            assertTrue(result.passed(), result.toString());
        }));
    }

    @TestFactory
    Stream<DynamicTest> smokeTests() {
        return instancesOf(SmokeTests.class);
    }

    @TestFactory
    Stream<DynamicTest> coreGolemTests() {
        return instancesOf(CoreGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> activationTests() {
        return instancesOf(ActivationTests.class);
    }

    @TestFactory
    Stream<DynamicTest> commandTests() {
        return instancesOf(CommandTests.class);
    }

    @TestFactory
    Stream<DynamicTest> dirtGolemTests() {
        return instancesOf(DirtGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> sandGolemTests() {
        return instancesOf(SandGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> netherrackGolemTests() {
        return instancesOf(NetherrackGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> endStoneGolemTests() {
        return instancesOf(EndStoneGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> gravelGolemTests() {
        return instancesOf(GravelGolemTests.class);
    }

    @TestFactory
    Stream<DynamicTest> basaltGolemTests() {
        return instancesOf(BasaltGolemTests.class);
    }
}
