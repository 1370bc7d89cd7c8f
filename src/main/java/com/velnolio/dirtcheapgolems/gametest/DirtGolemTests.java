/*
 * Game tests for the dirt golem's farming and weather behaviour. Shared helpers plant crops on
 * farmland at y 1–2 and spawn golems whose home is their spawn point. The tests cover harvesting
 * and replanting mature crops, skipping immature ones, staying inside the home radius, and sharing
 * one crop between two golems. Faster integrity loss in water and in rain is asserted with ±1
 * tolerance, and rain tests build stone roofs at y 3 to check sheltering. Polling tests use
 * succeedWhen, which retries until the assertions pass or maxTicks runs out. Fixed-time tests use
 * runAfterDelay.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/**
 * The stubby farmer: crop harvesting, home guard, liquid decay and rain behaviour.
 */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("dirt")
public final class DirtGolemTests {

    /**
     * Delay in ticks for the decay tests. Expected losses of 8 in water and 4 in rain are measured
     * after this delay.
     */
    private static final int TWO_SECONDS = 45;

    /**
     * Puts farmland at y 1 and the crop just above it at y 2, returning the crop position. The
     * crop block must be a CropBlock, or the cast fails. Age 7 is the mature stage used by the
     * wheat and potato tests here.
     */
    static BlockPos plant(final GameTestHelper helper, final int x, final int z, final Block crop, final int age) {
        final BlockPos farmland = new BlockPos(x, 1, z);
        helper.setBlock(farmland, Blocks.FARMLAND);
        final BlockPos cropPos = farmland.above();
        helper.setBlock(cropPos, ((CropBlock) crop).getStateForAge(age));
        return cropPos;
    }

    static DirtGolem golemAt(final GameTestHelper helper, final int x, final int z) {
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), new BlockPos(x, 1, z));
        golem.setHomePos(helper.absolutePos(new BlockPos(x, 1, z)));
        return golem;
    }

    static int age(final GameTestHelper helper, final BlockPos cropPos) {
        final BlockState state = helper.getBlockState(cropPos);
        // Returns -1 when the block is no longer a crop, for example after it has been broken
        // without being replanted. That makes any age assertion fail instead of throwing.
        return state.getBlock() instanceof CropBlock crop ? crop.getAge(state) : -1;
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void harvestsAndReplantsWheat(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos crop = plant(helper, 4, 4, Blocks.WHEAT, 7);
        // The golem starts two blocks west of the crop on the same row, within reach without help
        // from the test.
        final DirtGolem golem = golemAt(helper, 2, 4);

        helper.succeedWhen(() -> {
            helper.assertBlockPresent(Blocks.WHEAT, crop);
            // Age 0 shows the crop was replanted, not merely left standing at 7. A wheat item
            // entity shows that the harvest dropped its yield.
            helper.assertValueEqual(0, age(helper, crop), "wheat age", "replanted");
            helper.assertItemEntityPresent(Items.WHEAT);
            // One harvest costs exactly one point from 100.
            helper.assertValueEqual(99,
                    golem.getIntegrity(), "integrity", "after one harvest");
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 220)
    public static void ignoresImmatureCrops(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos crop = plant(helper, 4, 4, Blocks.WHEAT, 3);
        final DirtGolem golem = golemAt(helper, 2, 4);

        helper.runAfterDelay(200L, () -> {
            // Checked with >= 3 because the crop can grow naturally during the 200 ticks. The test
            // only requires that it was never reset by a harvest.
            helper.assertTrue(age(helper, crop) >= 3, "immature crop must not be harvested");
            helper.assertTrue(golem.getIntegrity() >= 99, "no harvest cost");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void replantsPotato(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos crop = plant(helper, 4, 4, Blocks.POTATOES, 7);
        golemAt(helper, 2, 4);

        helper.succeedWhen(() -> {
            helper.assertBlockPresent(Blocks.POTATOES, crop);
            helper.assertValueEqual(0, age(helper, crop), "potato age", "replanted");
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 220)
    public static void respectsHomeRadius(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos crop = plant(helper, 6, 4, Blocks.WHEAT, 7); // 5 blocks from home
        final DirtGolem golem = golemAt(helper, 1, 4);
        // Home is at x 1 and the crop at x 6, so the crop is 5 blocks away on the same row. This
        // is outside the override radius of 3, so after 200 ticks the wheat must still be at age
        // 7.
        golem.setHomeRadiusOverride(3);

        helper.runAfterDelay(200L, () -> {
            helper.assertValueEqual(7, age(helper, crop), "wheat age", "crop outside home radius untouched");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 220)
    public static void twoGolemsOneCrop(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos crop = plant(helper, 4, 4, Blocks.WHEAT, 7);
        final DirtGolem a = golemAt(helper, 2, 4);
        // Both golems stand two blocks from the crop, on opposite sides, so either could reach it
        // first.
        final DirtGolem b = golemAt(helper, 6, 4);

        // only one of the two golems may harvest and replant the crop
        helper.runAfterDelay(200L, () -> {
            helper.assertBlockPresent(Blocks.WHEAT, crop);
            helper.assertTrue(age(helper, crop) < 7, "crop should have been harvested and replanted");
            // Adds up the losses of both golems from 100. For example, a at 99 and b at 100 gives
            // 1, which means only one harvest happened. Two harvests would give 2.
            final int lost = (100 - a.getIntegrity()) + (100 - b.getIntegrity());
            helper.assertValueEqual(1, lost, "integrity lost", "exactly one harvest");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60)
    public static void doesNotTrampleFarmland(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos farmland = new BlockPos(4, 1, 4);
        // water pool walled in on every side
        for (final Direction dir : Direction.Plane.HORIZONTAL) {
            // Surrounds the water cell on all four horizontal sides with stone, so the fluid
            // cannot spread across the floor.
            helper.setBlock(new BlockPos(2, 1, 4).relative(dir), Blocks.STONE);
        }
        helper.setBlock(new BlockPos(2, 1, 4), Blocks.WATER);
        helper.setBlock(farmland, Blocks.FARMLAND);

        // Spawned at y 4, three blocks above the farmland, with no home set. After 40 ticks the
        // golem must have dropped below relative y 3, and the farmland under its landing point
        // must not have turned to dirt.
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), new BlockPos(4, 4, 4));
        helper.runAfterDelay(40, () -> {
            helper.assertTrue(golem.getY() < helper.absolutePos(new BlockPos(4, 3, 4)).getY(),
                    "golem should have fallen");
            helper.assertBlockPresent(Blocks.FARMLAND, farmland);
            helper.succeed();
        });
    }

    /** Asserts the integrity lost by {@code golem} is within ±1 of {@code expectedLoss}. */
    static void assertLostAbout(final GameTestHelper helper, final DirtGolem golem, final int expectedLoss) {
        final int lost = 100 - golem.getIntegrity();
        // Tolerance of one point either way, because the exact tick when decay fires relative to
        // the delay can shift the count by one.
        helper.assertTrue(Math.abs(lost - expectedLoss) <= 1,
                () -> "expected integrity loss " + expectedLoss + " (±1) but was " + lost);
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60)
    public static void waterDoublesDecay(final GameTestHelper helper) {
        Arena.floor(helper);
        final BlockPos pool = new BlockPos(4, 1, 4);
        for (final Direction dir : Direction.Plane.HORIZONTAL) {
            for (int y = 1; y <= 2; y++) {
                // Stone at y 1 and 2 on every side of the pool keeps the water source still.
                helper.setBlock(pool.relative(dir).atY(y), Blocks.STONE); // keep the fluid in place
            }
        }
        helper.setBlock(pool, Blocks.WATER);

        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), pool);
        // AI is disabled so the golem cannot walk out of the water before the check.
        golem.setNoAi(true);
        helper.runAfterDelay(TWO_SECONDS, () -> {
            helper.assertTrue(golem.isInWater(), "golem should be in water");
            // Loss of 8 here, against 4 in rainDecays over the same delay: twice the rain rate.
            assertLostAbout(helper, golem, 8);
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60, environment = "rain", skyAccess = true)
    public static void rainDecays(final GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), new BlockPos(4, 1, 4));
        golem.setNoAi(true);
        helper.runAfterDelay(TWO_SECONDS, () -> {
            // Rain is checked at the block above the golem's position. This confirms the loss
            // comes from exposure and that the environment really is raining.
            helper.assertTrue(helper.getLevel().isRainingAt(golem.blockPosition().above()),
                    "it should be raining on the golem");
            assertLostAbout(helper, golem, 4);
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60, environment = "rain", skyAccess = true)
    public static void shelteredFromRainDoesNotDecay(final GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        // Unlike rainDecays, AI stays enabled. A full roof at y 3 means no position is exposed, so
        // integrity must stay at 100.
        helper.makeFloor(Blocks.STONE, 3); // solid ceiling: the position does not see the sky
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), new BlockPos(4, 1, 4));
        helper.runAfterDelay(TWO_SECONDS, () -> {
            helper.assertValueEqual(100, golem.getIntegrity(), "integrity", "sheltered golem");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 300, environment = "rain", skyAccess = true)
    public static void doesNotHarvestInRain(final GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        // Roof over everything except the column above the crop: the golem starts sheltered
        // and the crop stands in the rain.
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 9; z++) {
                // Leaves a single gap at (4,3,6), exactly over where the crop is planted at
                // (4,2,6).
                if (x != 4 || z != 6) {
                    helper.setBlock(new BlockPos(x, 3, z), Blocks.STONE);
                }
            }
        }
        final DirtGolem golem = golemAt(helper, 4, 1);

        // Waits until the level is actually raining before planting the mature crop. Planting
        // earlier could let the golem harvest it in dry weather and make the check meaningless.
        NetherrackGolemTests.whenFirst(helper, () -> helper.getLevel().isRaining(), () -> {
            final BlockPos crop = plant(helper, 4, 6, Blocks.WHEAT, 7); // under the gap in the roof
            helper.runAfterDelay(150L, () -> {
                helper.assertValueEqual(7, age(helper, crop), "wheat age", "exposed crop must not be harvested in rain");
                // Integrity at 100 shows the golem neither harvested nor stepped under the gap.
                // Either of those would cost at least one point.
                helper.assertValueEqual(100, golem.getIntegrity(), "integrity", "golem stayed sheltered");
                helper.succeed();
            });
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200, environment = "rain", skyAccess = true)
    public static void seeksShelterInRain(final GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        // Roof over the north part only; the golem starts out in the open on the south side.
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 4; z++) {
                helper.setBlock(new BlockPos(x, 3, z), Blocks.STONE);
            }
        }
        final DirtGolem golem = golemAt(helper, 4, 7);
        helper.succeedWhen(() -> helper.assertFalse(helper.getLevel().canSeeSky(golem.blockPosition().above()),
                "golem should be under the roof"));
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 500, environment = "rain", skyAccess = true)
    public static void staysShelteredInRain(final GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        // Roof over the north part; the golem starts underneath it and must never
        // walk back out into the rain.
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 5; z++) {
                helper.setBlock(new BlockPos(x, 3, z), Blocks.STONE);
            }
        }
        final DirtGolem golem = golemAt(helper, 4, 2);
        // Single-element array so the tick lambda can update a counter. A plain local would have
        // to be effectively final.
        final int[] rainyTicks = {0};
        helper.onEachTick(() -> {
            // Ticks before the rain starts are neither counted nor checked, because the golem may
            // legitimately be anywhere then.
            if (!helper.getLevel().isRaining()) {
                return;
            }
            rainyTicks[0]++;
            // Checked on every rainy tick, so even a single step out from under the z 0–4 roof
            // fails the test.
            helper.assertFalse(helper.getLevel().isRainingAt(golem.blockPosition().above()),
                    "golem strolled out into the rain at " + golem.blockPosition());
        });
        helper.succeedWhen(() -> {
            // Passes only after 150 rainy ticks without a failure, which must happen inside the
            // 500-tick limit.
            helper.assertTrue(rainyTicks[0] >= 150, "waiting for 150 ticks of rain");
            helper.assertValueEqual(100, golem.getIntegrity(), "integrity", "golem stayed sheltered");
        });
    }
}
