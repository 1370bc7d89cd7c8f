// Stand-in host launcher: the gametest (default), data and client starts.
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws ClassNotFoundException {
        String mode = args.length > 0 ? args[0] : "gametest";
        List<String> rest = args.length > 1 ? Arrays.asList(args).subList(1, args.length) : List.of();
        int code = switch (mode) {
            case "gametest" -> gametest(rest);
            case "data" -> data(rest.isEmpty() ? Path.of("src/generated/resources") : Path.of(rest.get(0)));
            case "client" -> ClientStart.run();
            default -> {
                System.err.println("Unknown mode " + mode + ": use gametest, data or client");
                yield 2;
            }
        };
        System.exit(code);
    }

    /** Runs every test instance in the data, then the tests of any extra classes named. */
    static int gametest(List<String> extraClasses) throws ClassNotFoundException {
        Host.loadConfigs(Path.of(System.getProperty("standin.runDir", "run")));
        List<GameTestRunner.Result> results = new ArrayList<>(GameTestRunner.runInstances());
        for (String name : extraClasses) {
            results.addAll(GameTestRunner.runClass(Class.forName(name)));
        }
        results.forEach(System.out::println);
        long passed = results.stream().filter(GameTestRunner.Result::passed).count();
        System.out.println(passed + " passed, " + (results.size() - passed) + " failed");
        // Any failed test gives exit code 1; the game's gametest server fails the run only for
        // required tests, though every instance here runs as required.
        return passed == results.size() ? 0 : 1;
    }

    /** Fires GatherDataEvent on the mod's bus group and writes what its providers generate. */
    static int data(Path output) {
        DataGenerator generator = new DataGenerator(output);
        GatherDataEvent.getBus(Host.modBusGroup()).post(new GatherDataEvent(generator));
        int written = generator.run();
        System.out.println("Data generation wrote " + written + " changed file(s) to " + output);
        return 0;
    }
}
