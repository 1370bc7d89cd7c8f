// Stand-in for Forge's game test gathering: each @GameTest static method becomes a test id with its data.
package net.minecraftforge.gametest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

import org.jspecify.annotations.Nullable;

public final class ForgeGameTestHooks {
    private ForgeGameTestHooks() {}

    /**
     * Ids are {@code namespace:prefix/method_name} (the method name in snake case); the namespace comes
     * from {@link GameTestNamespace}, else {@code defaultNamespace}, else "minecraft".
     */
    public static Map<Identifier, TestReference> gatherTests(Class<?> testClass, @Nullable String defaultNamespace) {
        GameTestNamespace ns = testClass.getAnnotation(GameTestNamespace.class);
        GameTestPrefix prefix = testClass.getAnnotation(GameTestPrefix.class);
        String namespace = ns != null ? ns.value() : defaultNamespace != null ? defaultNamespace : "minecraft";
        String pathPrefix = prefix != null ? prefix.value() + "/" : "";
        Map<Identifier, TestReference> tests = new LinkedHashMap<>();
        for (Method method : testClass.getDeclaredMethods()) {
            GameTest test = method.getAnnotation(GameTest.class);
            if (test == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || method.getParameterTypes()[0] != GameTestHelper.class) {
                throw new IllegalStateException("Game test " + method + " must be static and take one GameTestHelper");
            }
            Identifier id = Identifier.fromNamespaceAndPath(namespace, pathPrefix + snakeCase(method.getName()));
            String env = test.environment();
            Identifier environment = env.contains(":") ? Identifier.parse(env) : Identifier.fromNamespaceAndPath(namespace, env);
            TestData<Identifier> data = new TestData<>(environment, Level.OVERWORLD, Identifier.parse(test.structure()),
                    test.maxTicks(), test.setupTicks(), test.required(), Rotation.NONE, test.manualOnly(),
                    test.maxAttempts(), test.requiredSuccesses(), test.skyAccess(), test.padding());
            tests.put(id, new TestReference(helper -> invoke(method, helper), data));
        }
        return tests;
    }

    private static String snakeCase(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }

    private static void invoke(Method method, GameTestHelper helper) {
        try {
            method.invoke(null, helper);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public record TestReference(Consumer<GameTestHelper> consumer, TestData<Identifier> data) {
    }
}
