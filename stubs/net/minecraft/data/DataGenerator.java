// Stand-in for the data generator: runs its providers into one output folder, writing only files that changed.
package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs every provider; returns how many files were written because they were new or changed. */
    public int run() {
        int[] written = {0};
        CachedOutput cache = (path, data) -> {
            // Compares bytes on disk instead of Minecraft's hash cache.
            if (Files.exists(path) && Arrays.equals(Files.readAllBytes(path), data)) {
                return;
            }
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            written[0]++;
        };
        for (DataProvider provider : providers) {
            provider.run(cache).join();
            System.out.println("Data provider done: " + provider.getName());
        }
        return written[0];
    }

}
