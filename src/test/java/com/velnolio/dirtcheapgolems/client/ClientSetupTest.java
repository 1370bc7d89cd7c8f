/*
 * Captures everything the client start prints in a UTF-8 buffer and checks the draw lines it
 * reports. Each of the six golems must draw its own texture with the entity_cutout render type.
 * Crack overlays may appear only in frames of the matching damage stage, and the eyes layer only
 * on the netherrack golem. Only basalt draws are scaled, and only end stone draws are offset.
 */
package com.velnolio.dirtcheapgolems.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ClientStart;

/** Runs the client start, which registers ClientSetup's renderers and prints every submitted draw. */
class ClientSetupTest {

    @Test
    void eachGolemDrawsItsOwnLook() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int result = ClientStart.run(new PrintStream(buffer, true, UTF_8));
        String output = buffer.toString(UTF_8);
        // A nonzero exit code fails the test with the whole printed output as its message, so the
        // log that explains it is shown.
        assertEquals(0, result, output);
        // Only lines holding " | model " are draw submissions; the band checks below look at these
        // lines alone.
        List<String> draws = output.lines().filter(line -> line.contains(" | model ")).toList();
        for (String golem : List.of("dirt", "sand", "netherrack", "end_stone", "gravel", "basalt")) {
            assertTrue(output.contains(golem + "_golem new NONE | model entity_cutout dirtcheapgolems:textures/entity/"
                    + golem + "_golem.png"), golem);
        }
        // Exactly six draws must carry each crack texture, and every one of them must sit in a
        // frame of the matching stage.
        onlyIn(draws, "cracks_low", "damaged LOW", 6);
        onlyIn(draws, "cracks_high", "damaged HIGH", 6);
        onlyIn(draws, " eyes ", "netherrack_golem", 3);
        // Comparing two booleans makes this an if-and-only-if: a scaled non-basalt draw fails, and
        // so does an unscaled basalt draw.
        assertTrue(draws.stream().allMatch(l -> l.contains("scale 1.30 1.30 1.30") == l.contains("basalt_golem")));
        // A draw must have a nonzero offset exactly when it belongs to end stone.
        assertTrue(draws.stream().allMatch(l -> !l.contains("offset 0.000 0.000 0.000") == l.contains("end_stone")));
    }

    private static void onlyIn(List<String> draws, String marker, String frame, int count) {
        List<String> hits = draws.stream().filter(line -> line.contains(marker)).toList();
        assertEquals(count, hits.size(), marker);
        assertTrue(hits.stream().allMatch(line -> line.contains(frame)), marker + " outside " + frame);
    }
}
