/*
 * Game tests for the gravel golem, all in the empty 9x5x9 structure. They cover shots that slow a
 * husk and cost integrity, shots that pass a villager standing in the line of fire, picking the
 * lower of two husks, building a golem from a gravel pillar, a collapse that buries a husk without
 * overwriting solid blocks or drops items when mob griefing is off, and leaping off a column. Each
 * test spawns husks with no free will and a golem through gravelGolem, then checks with
 * succeedWhen, which retries until the assertions pass or maxTicks runs out. One-element arrays
 * carry values from one retry to the next.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.GravelGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("gravel")
public final class GravelGolemTests {
    /**
     * Spawns through the registered type, with a raw cast to fit helper.spawn's generics. The home
     * is set from absolutePos because the structure-relative position alone would point at a
     * different world cell.
     */
    static GravelGolem gravelGolem(GameTestHelper helper, BlockPos relativePos) {
        GravelGolem golem = (GravelGolem) helper.spawn((EntityType) ModEntities.GRAVEL_GOLEM.get(), relativePos);
        golem.setHomePos(helper.absolutePos(relativePos));
        return golem;
    }

    /**
     * The husk and the golem stand six blocks apart on row z=4. The test passes on the first tick
     * where the husk is slowed and integrity is at most 97, the cost of one shot as the assertion
     * message states.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 140)
    public static void firesAtVisibleZombie(GameTestHelper helper) {
        Arena.floor(helper);
        Husk husk = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(7, 1, 4));
        GravelGolem golem = gravelGolem(helper, new BlockPos(1, 1, 4));
        helper.succeedWhen(() -> {
            helper.assertLivingEntityHasMobEffect(husk, MobEffects.SLOWNESS, 0);
            helper.assertTrue(golem.getIntegrity() <= 97, "a shot costs 3 integrity");
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 140)
    public static void shardPassesThroughVillager(GameTestHelper helper) {
        Arena.floor(helper);
        Husk husk = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(8, 1, 4));
        // The villager is at x=4, between the golem at x=0 and the husk at x=8 on the same row, so
        // any straight shot must cross its cell.
        Villager villager = helper.spawnWithNoFreeWill(EntityTypes.VILLAGER, new BlockPos(4, 1, 4));
        gravelGolem(helper, new BlockPos(0, 1, 4));
        helper.succeedWhen(() -> {
            helper.assertLivingEntityHasMobEffect(husk, MobEffects.SLOWNESS, 0);
            helper.assertFalse(villager.hasEffect(MobEffects.SLOWNESS), "villager must not be slowed");
            // Comparing against max health fails on any damage at all, not only on death.
            helper.assertValueEqual(villager.getMaxHealth(), villager.getHealth(),
                    "villager health", "villager must not be hurt");
        });
    }

    /**
     * The golem stands on a two-block stone column at y=3. The lower husk is on the floor at
     * (1,1,4), and the higher husk is on a step at (3,3,6), level with the golem.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 80)
    public static void prefersLowerTarget(GameTestHelper helper) {
        Arena.floor(helper);
        // A two-block stone column for the golem and a raised step for the upper husk.
        helper.setBlock(new BlockPos(7, 1, 4), Blocks.STONE);
        helper.setBlock(new BlockPos(7, 2, 4), Blocks.STONE);
        helper.setBlock(new BlockPos(3, 2, 6), Blocks.STONE);
        Husk lower = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(1, 1, 4));
        Husk higher = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(3, 3, 6));
        GravelGolem golem = gravelGolem(helper, new BlockPos(7, 3, 4));
        // Rooted in place so only target selection is tested.
        golem.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
        // The target is checked once at tick 40 rather than polled, so the choice must already
        // have been made by then; maxTicks 80 leaves room for the delay.
        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(golem.getTarget() == lower,
                    () -> "golem should target the lower husk but targets " + golem.getTarget());
            // Shows the higher husk was still there to be chosen, so picking the lower one was not
            // forced.
            helper.assertTrue(higher.isAlive(), "higher husk exists");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void gravelPillarCreatesGolem(GameTestHelper helper) {
        // Both pillar blocks are gravel. The entity check runs right after useCore in the same
        // tick and expects one golem.
        ActivationTests.buildPillar(helper, Blocks.GRAVEL, Blocks.GRAVEL);
        ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP);
        helper.assertEntitiesPresent((EntityType) ModEntities.GRAVEL_GOLEM.get(), 1);
        helper.succeed();
    }

    /**
     * Places the husk at the centre (4,1,4), two blocks from the golem cell (4,1,2) used by the
     * collapse tests.
     */
    static Husk stationaryHusk(GameTestHelper helper) {
        Husk husk = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(4, 1, 4));
        // Unmovable so knockback does not shift it away from the golem.
        husk.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        return husk;
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void collapseBuriesZombie(GameTestHelper helper) {
        Arena.floor(helper);
        Husk husk = stationaryHusk(helper);
        GravelGolem golem = gravelGolem(helper, new BlockPos(4, 1, 2));
        // Arrays let the lambda keep values across retries while its captured variables stay
        // effectively final.
        BlockPos[] buriedAt = {null};
        boolean[] wasInWall = {false};
        helper.succeedWhen(() -> {
            helper.assertTrue(golem.isRemoved(), "golem should have collapsed");
            // The husk's position is recorded on the first retry after the golem is gone. The
            // search then covers a 3x3 area from the husk's feet up two blocks (27 cells) around
            // that spot.
            if (buriedAt[0] == null) buriedAt[0] = husk.blockPosition();
            helper.assertTrue(husk.getHealth() < husk.getMaxHealth(), "husk should be hurt");
            // Look for gravel in a 3x3 area around the husk, across 3 heights.
            boolean gravel = false;
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    for (int y = 0; y <= 2; y++)
                        gravel |= helper.getLevel().getBlockState(
                                buriedAt[0].offset(dx, y, dz)).is(Blocks.GRAVEL);
            helper.assertTrue(gravel, "target buried in gravel");
            // The husk must have been inside the gravel (suffocating) at some point.
            wasInWall[0] |= husk.isInWall();
            // wasInWall only ever turns true, so the husk does not need to still be suffocating on
            // the tick when the other checks pass. The message shows the block at its eyes for
            // diagnosis.
            helper.assertTrue(wasInWall[0], "target should end up inside the gravel (suffocation), "
                    + "eye block " + helper.getLevel().getBlockState(BlockPos.containing(husk.getEyePosition())));
        });
    }

    /**
     * The no_mob_griefing environment makes the same collapse as collapseBuriesZombie show its
     * item-dropping path.
     */
    @GameTest(structure = "forge:empty9x5x9", environment = "no_mob_griefing", maxTicks = 200)
    public static void noBlocksWithoutMobGriefing(GameTestHelper helper) {
        Arena.floor(helper);
        stationaryHusk(helper);
        GravelGolem golem = gravelGolem(helper, new BlockPos(4, 1, 2));
        helper.succeedWhen(() -> {
            helper.assertTrue(golem.isRemoved(), "golem should have collapsed");
            // No gravel blocks anywhere in the volume.
            for (int x = 0; x < 9; x++)
                for (int y = 1; y < 5; y++)
                    for (int z = 0; z < 9; z++)
                        helper.assertFalse(helper.getBlockState(
                                new BlockPos(x, y, z)).is(Blocks.GRAVEL), "no gravel block without mobGriefing");
            // Instead the collapse drops gravel items.
            int items = helper.getLevel()
                    .getEntitiesOfClass(ItemEntity.class, helper.getBounds().inflate(2.0),
                            e -> e.getItem().is(Items.GRAVEL))
                    .stream().mapToInt(e -> e.getItem().getCount()).sum();
            // Item counts from all stacks within the test bounds, grown by two blocks, are added
            // up. Any total other than 4 keeps failing until timeout.
            helper.assertTrue(items == 4, () -> "expected 4 gravel items, found " + items);
        });
    }

    /**
     * collapseOnto is called directly, so the golem's AI plays no part.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 80)
    public static void neverReplacesSolidBlocks(GameTestHelper helper) {
        Arena.floor(helper);
        Husk husk = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(4, 1, 4));
        GravelGolem golem = gravelGolem(helper, new BlockPos(1, 1, 1));
        // Glass in the husk's head cell and the four cells around it.
        var head = GravelGolem.headPos(husk);
        ArrayList<BlockPos> glass = new ArrayList<>();
        glass.add(head);
        for (Direction d : Direction.Plane.HORIZONTAL) glass.add(head.relative(d));
        // These positions come from the husk's world location, so they are set through the level,
        // since helper.setBlock takes structure-relative positions. Five cells are glazed: the
        // head cell and its four horizontal neighbours.
        for (BlockPos p : glass) helper.getLevel().setBlockAndUpdate(p, Blocks.GLASS.defaultBlockState());
        golem.collapseOnto(husk);
        helper.runAfterDelay(20L, () -> {
            for (BlockPos p : glass)
                helper.assertTrue(helper.getLevel().getBlockState(p).is(Blocks.GLASS),
                        "glass at " + p + " intact");
            // A hurt husk shows the collapse did run, so the intact glass means it was not
            // replaced rather than never reached.
            helper.assertTrue(husk.getHealth() < husk.getMaxHealth(), "collapse ran (target hurt)");
            helper.succeed();
        });
    }

    /**
     * The golem stands on a two-block column with movement speed zero, and the husk is two cells
     * east on the floor.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 100)
    public static void leapsDownFromWall(GameTestHelper helper) {
        Arena.floor(helper);
        // A two-block stone column the golem stands on.
        helper.setBlock(new BlockPos(4, 1, 4), Blocks.STONE);
        helper.setBlock(new BlockPos(4, 2, 4), Blocks.STONE);
        Husk husk = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(6, 1, 4));
        husk.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        GravelGolem golem = gravelGolem(helper, new BlockPos(4, 3, 4));
        golem.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
        var column = helper.absolutePos(new BlockPos(4, 3, 4));
        boolean[] left = {false};
        helper.succeedWhen(() -> {
            // A removed golem is ignored, so disappearing after a collapse does not count as
            // leaving. Only x and z are compared, so a purely vertical drop would not count
            // either; once set, the flag stays true.
            if (!golem.isRemoved() && (golem.blockPosition().getX() != column.getX()
                    || golem.blockPosition().getZ() != column.getZ())) left[0] = true;
            helper.assertTrue(left[0], "golem should leave its column");
        });
    }
}
