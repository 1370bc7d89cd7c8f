/*
 * Registers one Forge GameTest in the dirtcheapgolems namespace with a smoke prefix; it runs
 * inside Forge's empty 9x5x9 structure and reports success at once.
 */
package com.velnolio.dirtcheapgolems.gametest;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/** Minimal Forge GameTest: passes once the empty arena has loaded. */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("smoke")
public final class SmokeTests {

    @GameTest(structure = "forge:empty9x5x9")
    public static void arenaLoads(GameTestHelper helper) {
        helper.succeed();
    }
}
