// Stand-in host: runs game tests: each test instance's function in a fresh arena of its own level, tick by tick.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraftforge.gametest.ForgeGameTestHooks;

public final class GameTestRunner {
    /** Where every arena's relative (0, 0, 0) lies; each test has a level of its own. */
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * Only this one structure id is known, and its size is fixed here. The game loads structure
     * templates from data and places their blocks into the arena.
     */
    private static final Map<Identifier, BlockPos> STRUCTURES =
            Map.of(Identifier.fromNamespaceAndPath("forge", "empty9x5x9"), new BlockPos(9, 5, 9));

    private GameTestRunner() {}

    public record Result(Identifier id, boolean passed, String message, long ticks) {
        @Override
        public String toString() {
            return (passed ? "PASS " : "FAIL ") + id + " (" + ticks + " ticks)" + (passed ? "" : ": " + message);
        }
    }

    /** Every test instance in the data, in id order. */
    public static List<Result> runInstances() {
        Host.boot();
        List<Result> results = new ArrayList<>();
        DataPack.read("test_instance").forEach((id, json) -> results.add(runInstance(id, json)));
        return results;
    }

    /** The test instances in the data whose functions come from {@code testClass}. */
    public static Map<Identifier, JsonObject> instancesOf(Class<?> testClass) {
        Host.boot();
        var functions = ForgeGameTestHooks.gatherTests(testClass, null).keySet();
        Map<Identifier, JsonObject> result = new java.util.TreeMap<>();
        DataPack.read("test_instance").forEach((id, json) -> {
            if (functions.contains(Identifier.parse(json.get("function").getAsString()))) {
                result.put(id, json);
            }
        });
        return result;
    }

    /** Tests gathered straight from a class (not from the data), for extra test classes named at the start. */
    public static List<Result> runClass(Class<?> testClass) {
        Host.boot();
        List<Result> results = new ArrayList<>();
        ForgeGameTestHooks.gatherTests(testClass, null).forEach((id, ref) -> results.add(run(id, ref.consumer(), ref.data())));
        return results;
    }

    /** Runs one test instance through its registered test function, as the gametest start does. */
    public static Result runInstance(Identifier id, JsonObject json) {
        Identifier function = Identifier.parse(json.get("function").getAsString());
        Consumer<GameTestHelper> test = BuiltInRegistries.TEST_FUNCTION.getValue(function);
        if (test == null) {
            return new Result(id, false, "unknown test function " + function, 0);
        }
        // The rotation, required, manual_only and attempt settings of the file are not read; every
        // instance runs unrotated, as required, and once.
        TestData<Identifier> data = new TestData<>(Identifier.parse(json.get("environment").getAsString()),
                net.minecraft.world.level.Level.OVERWORLD, Identifier.parse(json.get("structure").getAsString()),
                json.get("max_ticks").getAsInt(), intOr(json, "setup_ticks", 0), true, Rotation.NONE, false, 1, 1,
                json.has("sky_access") && json.get("sky_access").getAsBoolean(), intOr(json, "padding", 0));
        return run(id, test, data);
    }

    private static int intOr(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    public static Result run(Identifier id, Consumer<GameTestHelper> test, TestData<Identifier> data) {
        BlockPos size = STRUCTURES.get(data.structure());
        if (size == null) {
            return new Result(id, false, "unknown structure " + data.structure(), 0);
        }
        // Each test gets a new level of its own. The game runs tests side by side in one shared
        // level, at separate positions.
        ServerLevel level = Host.newLevel();
        encase(level, size, data.skyAccess());
        try {
            applyEnvironment(level, data.environment());
        } catch (RuntimeException e) {
            return new Result(id, false, "environment " + data.environment() + ": " + e.getMessage(), 0);
        }
        GameTestHelper helper = new GameTestHelper(level, ORIGIN, size);
        helper.run(() -> test.accept(helper));
        // The setup ticks are never waited out here: the test function runs at once, whereas the
        // game delays it by the setup ticks.
        while (!helper.hasSucceeded() && helper.getFailure() == null && helper.getTick() < data.maxTicks()) {
            level.tick();
            helper.tickTest();
        }
        if (helper.hasSucceeded()) {
            return new Result(id, true, "", helper.getTick());
        }
        Throwable failure = helper.getFailure();
        if (failure != null) {
            return new Result(id, false, describe(failure), helper.getTick());
        }
        Throwable last = helper.getLastConditionError();
        return new Result(id, false, "timed out after " + data.maxTicks() + " ticks"
                + (last == null ? "" : " (last: " + last.getMessage() + ")"), helper.getTick());
    }

    private static String describe(Throwable failure) {
        if (failure instanceof net.minecraft.gametest.framework.GameTestAssertException) {
            return failure.getMessage();
        }
        StackTraceElement[] trace = failure.getStackTrace();
        return failure + (trace.length > 0 ? " at " + trace[0] : "");
    }

    /** Barrier walls and floor around the arena, and a barrier roof unless the test needs sky access. */
    private static void encase(ServerLevel level, BlockPos size, boolean skyAccess) {
        for (int x = -1; x <= size.getX(); x++) {
            for (int z = -1; z <= size.getZ(); z++) {
                for (int y = -1; y <= size.getY(); y++) {
                    boolean wall = x == -1 || z == -1 || x == size.getX() || z == size.getZ();
                    boolean floor = y == -1;
                    boolean roof = y == size.getY() && !skyAccess;
                    if (wall && y < size.getY() || floor || roof) {
                        level.setBlock(ORIGIN.offset(x, y, z), Blocks.BARRIER.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /** Sets up a test environment read from data/<ns>/test_environment, as the game does. */
    static void applyEnvironment(ServerLevel level, Identifier id) {
        if (id.equals(Identifier.withDefaultNamespace("default"))) {
            return;
        }
        JsonObject json = DataPack.read("test_environment").get(id);
        if (json == null) {
            throw new IllegalArgumentException("unknown test environment");
        }
        apply(level, json);
    }

    private static void apply(ServerLevel level, JsonObject json) {
        String type = Identifier.parse(json.get("type").getAsString()).getPath();
        switch (type) {
            // Any weather other than clear only turns rain on; unlike the game, thunder is never
            // set.
            case "weather" -> level.setRaining(!json.get("weather").getAsString().equals("clear"));
            case "game_rules" -> {
                if (json.has("bool_rules")) {
                    for (JsonElement rule : json.getAsJsonArray("bool_rules")) {
                        JsonObject r = rule.getAsJsonObject();
                        level.getGameRules().set(GameRules.byName(r.get("rule").getAsString()), r.get("value").getAsBoolean());
                    }
                }
                if (json.has("rules")) {
                    json.getAsJsonObject("rules").entrySet().forEach(e ->
                            level.getGameRules().set(GameRules.byName(e.getKey()), e.getValue().getAsBoolean()));
                }
            }
            case "all_of" -> {
                for (JsonElement definition : json.getAsJsonArray("definitions")) {
                    if (definition.isJsonObject()) {
                        apply(level, definition.getAsJsonObject());
                    } else {
                        applyEnvironment(level, Identifier.parse(definition.getAsString()));
                    }
                }
            }
            // Only weather, game_rules and all_of are handled here; the game also defines
            // time_of_day and function environments.
            default -> throw new IllegalArgumentException("unsupported environment type " + type);
        }
    }
}
