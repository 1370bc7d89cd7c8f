/*
 * Posts a GatherDataEvent on the mod bus, runs the generator into a temporary folder and checks
 * its output in three ways. Each gathered game test must have a test_instance JSON whose function,
 * structure and environment match its registration. The English and Portuguese language files must
 * have the same key set. Every generated file must be byte-identical to its counterpart under
 * src/generated/resources.
 */
package com.velnolio.dirtcheapgolems.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnolio.dirtcheapgolems.gametest.ModGameTests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class DataGeneratorsTest {

    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void generatesTestInstancesAndMatchingLanguagesLikeTheCommittedFiles(@TempDir Path out) throws Exception {
        DataGenerator generator = new DataGenerator(out);
        GatherDataEvent.getBus(Host.modBusGroup()).post(new GatherDataEvent(generator));
        // Providers write nothing until the generator runs, so all file checks come after this
        // call.
        generator.run();

        ModGameTests.gather().forEach((id, ref) -> {
            // For an id namespace:path, the expected file is
            // data/namespace/test_instance/path.json.
            Path file = out.resolve("data/" + id.getNamespace() + "/test_instance/" + id.getPath() + ".json");
            try {
                JsonObject instance = json(file);
                assertEquals(id.toString(), instance.get("function").getAsString());
                assertEquals(ref.data().structure().toString(), instance.get("structure").getAsString());
                assertEquals(ref.data().environment().toString(), instance.get("environment").getAsString());
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so any failure, including a missing
                // or malformed file, is wrapped with the file path as its message.
                throw new AssertionError(file.toString(), e);
            }
        });
        Path lang = out.resolve("assets/dirtcheapgolems/lang");
        // Only the key sets are compared, so a translation may differ freely but no key may be
        // missing from either language.
        assertEquals(json(lang.resolve("en_us.json")).keySet(), json(lang.resolve("pt_br.json")).keySet());

        // The committed output is what the data start writes now.
        try (Stream<Path> files = Files.walk(out)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Path committed = Path.of("src/generated/resources").resolve(out.relativize(file));
                // Files.mismatch returns -1 only for identical contents; each generated file must
                // have a committed match, and a missing or different one is reported as stale.
                assertTrue(Files.exists(committed) && Files.mismatch(file, committed) == -1, "stale " + committed);
            }
        }
    }
}
