/*
 * Loads the configs into a temporary run folder twice. The first load must write the common TOML
 * file with every section and the commented default turret range. After the file is edited, the
 * second load must take up the in-range turret edit, reset the out-of-range scan radius to its
 * default and save that correction back to the file.
 */
package com.velnolio.dirtcheapgolems.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ConfigFileTest {

    @AfterEach
    void restoreDefaults() {
        // The loaded values live in the shared GolemConfig.SPEC, so they are reset after each test
        // to keep the edited turret range from reaching later tests.
        GolemConfig.SPEC.resetToDefaults();
    }

    @Test
    void startWritesDefaultsThenUsesEditsAndPutsOutOfRangeValuesBack(@TempDir Path run) throws Exception {
        Host.loadConfigs(run);
        Path file = run.resolve("config/dirtcheapgolems-common.toml");
        String written = Files.readString(file);
        for (String section : new String[] {"general", "dirt", "sand", "netherrack", "end_stone", "gravel", "basalt"}) {
            assertTrue(written.contains("[" + section + "]"), section);
        }
        assertTrue(written.contains("#Turret range (blocks)") && written.contains("turretRange = 12"), written);

        Files.writeString(file, written.replace("turretRange = 12", "turretRange = 20")
                .replace("harvestScanRadius = 8", "harvestScanRadius = 99"));
        Host.loadConfigs(run);

        assertEquals(20, GolemConfig.sandTurretRange());
        assertEquals(8, GolemConfig.dirtHarvestScanRadius());
        assertTrue(Files.readString(file).contains("harvestScanRadius = 8"), "corrected value saved");
    }
}
