/*
 * Game tests for golem mechanics that do not depend on the golem type, using the dirt golem as the
 * concrete example. Integrity starts at 100 and is lowered through consumeIntegrity: reaching 0
 * must remove the golem at once, and reaching 1 must leave passive decay to finish it. The tests
 * also cover saving and loading integrity and home position, a spawn-egg spawn setting home
 * itself, and healing that changes health but not integrity.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;
import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/**
 * Shared mechanics of {@link AbstractCheapGolem}:
 * integrity, crumbling, NBT round-trips and the spawn-egg path.
 */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("core")
public final class CoreGolemTests {

    /**
     * Middle column of the 9x5x9 structure, one block above the floor layer.
     */
    private static final BlockPos CENTER = new BlockPos(4, 1, 4);

    /**
     * Lays the floor first so the golem has ground to stand on. It then spawns at the relative
     * position, with home set to the absolute form of that same spot. Other test classes reuse
     * this helper, which is why it is package-private.
     */
    static DirtGolem spawnDirtGolem(final GameTestHelper helper, final BlockPos relative) {
        Arena.floor(helper);
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), relative);
        golem.setHomePos(helper.absolutePos(relative));
        return golem;
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 700)
    public static void integrityDepletionCrumbles(final GameTestHelper helper) {
        final DirtGolem golem = spawnDirtGolem(helper, CENTER);
        golem.consumeIntegrity(99);
        helper.assertValueEqual(1, golem.getIntegrity(), "integrity", "after consuming 99");
        helper.assertFalse(golem.isRemoved(), "golem with integrity 1 must still exist");

        // One passive decay cycle must take the last point of integrity.
        helper.runAfterDelay(GolemConfig.passiveDecayTicks() + 5, () -> {
            helper.assertTrue(golem.isRemoved(), "golem should crumble after one passive decay cycle");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void consumeToZeroCrumblesImmediately(final GameTestHelper helper) {
        final DirtGolem golem = spawnDirtGolem(helper, CENTER);
        golem.consumeIntegrity(100);
        helper.assertTrue(golem.isRemoved(), "golem should be removed in the same tick");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void nbtRoundTrip(final GameTestHelper helper) {
        final DirtGolem golem = spawnDirtGolem(helper, CENTER);
        final BlockPos home = helper.absolutePos(new BlockPos(2, 1, 2));
        golem.consumeIntegrity(43);
        // Home is moved to (2,1,2), away from the spawn spot, so the reload check reads the saved
        // value rather than a default taken from the spawn position.
        golem.setHomePos(home);

        final TagValueOutput out = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, helper.getLevel().registryAccess());
        // Saves without the entity type id, because the copy is created directly from the
        // DIRT_GOLEM type instead of being resolved from the tag.
        golem.saveWithoutId(out);
        final CompoundTag saved = out.buildResult();

        final DirtGolem reloaded = (DirtGolem) ModEntities.DIRT_GOLEM.get()
                .create(helper.getLevel(), EntitySpawnReason.LOAD);
        reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING, helper.getLevel().registryAccess(), saved));

        // 100 minus the 43 consumed gives 57.
        helper.assertValueEqual(57, reloaded.getIntegrity(),
                "integrity", "after reload");
        helper.assertValueEqual(home, reloaded.getHomePos(), "home", "after reload");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void spawnEggSetsHome(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos pos = helper.absolutePos(CENTER);
        // Spawns through the entity type with the item-use reason instead of spawnDirtGolem, so
        // home is never set by the test. Only the spawn path itself can put home at pos.
        final AbstractCheapGolem golem = (AbstractCheapGolem) ModEntities.DIRT_GOLEM.get()
                .spawn(helper.getLevel(), pos, EntitySpawnReason.SPAWN_ITEM_USE);
        // assertTrue throws when the spawn returned null, so the line that dereferences golem is
        // never reached in that case.
        helper.assertTrue(golem != null, "golem should spawn");
        helper.assertValueEqual(pos, golem.getHomePos(), "home", "spawn egg golem");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void healingDoesNotRestoreIntegrity(final GameTestHelper helper) {
        final DirtGolem golem = spawnDirtGolem(helper, CENTER);
        golem.consumeIntegrity(30);
        golem.hurtServer(helper.getLevel(), helper.getLevel().damageSources().generic(), 4.0F);
        golem.heal(10.0F);
        // 100 minus 30 gives 70. The 4 damage followed by 10 healing changes health only, so
        // integrity must stay at 70.
        helper.assertValueEqual(70, golem.getIntegrity(), "integrity", "after healing");
        helper.succeed();
    }
}
