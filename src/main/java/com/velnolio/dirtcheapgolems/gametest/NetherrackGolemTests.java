/*
 * Game tests for the netherrack golem, each run in an empty 9x5x9 structure. They check that
 * activating a netherrack pillar with the core yields one golem, and that the golem keeps a single
 * level-12 light block above its head. That light must follow the golem and must be gone after
 * death, crumbling, petrification and unload. The thermal blast must burn and hurt husks while
 * leaving players, villagers, dirt golems and blocks untouched. Spawn helpers lay the floor
 * through Arena and set the golem's home to its spawn point, and the counters scan the whole
 * arena. whenFirst lets a check wait for an event that starts at an unknown tick, such as a fuse
 * or rain, and several tests nest delayed checks whose order of moves, kills and asserts matters.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.entity.NetherrackGolem;
import com.velnolio.dirtcheapgolems.entity.ThermalBlast;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("netherrack")
public final class NetherrackGolemTests {
    /** Center of the 9x5x9 arena's floor. */
    static final BlockPos CENTER = new BlockPos(4, 1, 4);

    /**
     * Lays the floor, then spawns a golem with no free will, so it never walks or attacks and
     * stays where the aura tests expect it. setHomePos needs world coordinates, so the
     * structure-relative position is passed through absolutePos first.
     */
    static NetherrackGolem golemAt(GameTestHelper helper, BlockPos pos) {
        Arena.floor(helper);
        NetherrackGolem golem = (NetherrackGolem) helper.spawnWithNoFreeWill((EntityType) ModEntities.NETHERRACK_GOLEM.get(), pos);
        golem.setHomePos(helper.absolutePos(pos));
        return golem;
    }

    /** Light blocks inside the arena. */
    static int countLights(GameTestHelper helper) {
        int count = 0;
        // betweenClosed is inclusive, so 0..8, 0..4, 0..8 visits every one of the 405 positions in
        // the 9x5x9 structure. The positions are relative, and helper.getBlockState maps them to
        // the world.
        for (BlockPos pos : BlockPos.betweenClosed(0, 0, 0, 8, 4, 8)) {
            if (helper.getBlockState(pos).is(Blocks.LIGHT)) count++;
        }
        return count;
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void golemFromNetherrackPillar(GameTestHelper helper) {
        ActivationTests.buildPillar(helper, Blocks.NETHERRACK, Blocks.NETHERRACK);
        ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP);
        helper.assertEntitiesPresent((EntityType) ModEntities.NETHERRACK_GOLEM.get(), 1);
        helper.succeed();
    }

    // --- Aura --------------------------------------------------------------

    @GameTest(structure = "forge:empty9x5x9")
    public static void placesLightAtHead(GameTestHelper helper) {
        golemAt(helper, CENTER);
        helper.succeedWhen(() -> {
            helper.assertBlockPresent(Blocks.LIGHT, CENTER.above());
            // The light goes on the block directly above the golem's feet position, at light level
            // 12.
            helper.assertBlockProperty(CENTER.above(), LightBlock.LEVEL, 12);
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void lightFollowsGolem(GameTestHelper helper) {
        NetherrackGolem golem = golemAt(helper, CENTER);
        BlockPos moved = CENTER.east(3);

        // Waiting three ticks lets the golem place its first light before it is moved, so the
        // later checks see a real move rather than a first placement.
        helper.runAfterDelay(3L, () -> {
            helper.assertBlockPresent(Blocks.LIGHT, CENTER.above());
            Vec3 target = helper.absoluteVec(Vec3.atBottomCenterOf(moved));
            // teleportTo takes world coordinates, so the target is converted with absoluteVec;
            // atBottomCenterOf puts the golem at x+0.5, y, z+0.5 of the block three steps east.
            golem.teleportTo(target.x, target.y, target.z);

            helper.runAfterDelay(3L, () -> {
                helper.assertBlockPresent(Blocks.AIR, CENTER.above());
                helper.assertBlockPresent(Blocks.LIGHT, moved.above());
                // A count of exactly one shows the old light was removed, not just that a new one
                // was added.
                helper.assertValueEqual(1, countLights(helper), "light count", "only one light");
                helper.succeed();
            });
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void doesNotReplaceSolidBlocks(GameTestHelper helper) {
        Arena.floor(helper);
        // Glass occupies the spot where the light would go, so the golem has to leave a non-air
        // block alone. A count of zero shows it does not put the light anywhere else instead.
        helper.setBlock(CENTER.above(), Blocks.GLASS);
        golemAt(helper, CENTER);

        helper.runAfterDelay(5L, () -> {
            helper.assertBlockPresent(Blocks.GLASS, CENTER.above());
            helper.assertValueEqual(0, countLights(helper), "light count", "no light placed");
            helper.succeed();
        });
    }

    // --- Death -------------------------------------------------------------

    @GameTest(structure = "forge:empty9x5x9")
    public static void noLightLeftAfterDeath(GameTestHelper helper) {
        NetherrackGolem golem = golemAt(helper, CENTER);

        helper.runAfterDelay(3L, () -> {
            helper.assertValueEqual(1, countLights(helper), "light count", "light while alive");
            // The removal check and the light count run in the same tick as the kill, so the light
            // must be cleared during death itself, not on a later tick.
            golem.kill(helper.getLevel());
            helper.assertTrue(golem.isRemoved(), "golem should crumble");
            helper.assertValueEqual(0, countLights(helper), "light count", "after death");
            helper.succeed();
        });
    }

    // --- Fire blast --------------------------------------------------------

    static NetherrackGolem activeGolemAt(GameTestHelper helper, BlockPos pos) {
        Arena.floor(helper);
        // Unlike golemAt, this uses spawn with normal AI, so the golem can pick a target and start
        // its fuse.
        NetherrackGolem golem = (NetherrackGolem) helper.spawn((EntityType) ModEntities.NETHERRACK_GOLEM.get(), pos);
        golem.setHomePos(helper.absolutePos(pos));
        return golem;
    }

    /** Everything but air and the golem's own aura light. */
    static int countNonAirBlocksExceptLight(GameTestHelper helper) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(0, 0, 0, 8, 4, 8)) {
            BlockState state = helper.getBlockState(pos);
            // The aura light is left out because it moves with the golem; everything else should
            // stay the same through a blast.
            if (!state.isAir() && !state.is(Blocks.LIGHT)) count++;
        }
        return count;
    }

    /** Runs the action once the condition first holds, polling every tick. */
    static void whenFirst(
            GameTestHelper helper, BooleanSupplier condition, Runnable action) {
        if (condition.getAsBoolean()) {
            action.run();
        } else {
            helper.runAfterDelay(1L, () -> whenFirst(helper, condition, action));
        }
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void blastBurnsAndDamagesZombie(GameTestHelper helper) {
        // The golem stands at x=1 and the husk at x=5 in the same row, four blocks apart.
        NetherrackGolem golem = activeGolemAt(helper, new BlockPos(1, 1, 4));
        Husk zombie = (Husk) (Object) helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(5, 1, 4));
        // Taken right after spawning, once the floor is in place, so any fire or broken block the
        // blast leaves changes the count.
        int blocksBefore = countNonAirBlocksExceptLight(helper);

        helper.succeedWhen(() -> {
            helper.assertTrue(zombie.isOnFire(), "zombie should burn");
            helper.assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "zombie should be hurt");
            // One blast should take integrity from 100 to 66, give or take one. That start value
            // is the 100 that the fuse test asserts when no blast happens.
            helper.assertTrue(Math.abs(golem.getIntegrity() - 66) <= 1,
                    () -> "integrity should be 66 but was " + golem.getIntegrity());
            helper.assertValueEqual(blocksBefore,
                    countNonAirBlocksExceptLight(helper), "blocks", "the blast must not change blocks");
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void fuseCancelsWhenTargetLeaves(GameTestHelper helper) {
        NetherrackGolem golem = activeGolemAt(helper, new BlockPos(1, 1, 4));
        // The husk is only two blocks from the golem, close enough for the fuse to start.
        Husk zombie = (Husk) (Object) helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(3, 1, 4));

        // A positive fuse count is the sign the fuse has begun; the husk is then sent to the far
        // corner at (7,1,8).
        whenFirst(helper, () -> golem.getFuseTicks() > 0, () -> {
            // Move the target out of the blast's reach.
            Vec3 away = helper.absoluteVec(Vec3.atBottomCenterOf(new BlockPos(7, 1, 8)));
            zombie.teleportTo(away.x, away.y, away.z);

            // Waiting the full configured fuse plus two ticks ensures a blast that was not
            // cancelled would already have gone off.
            helper.runAfterDelay(GolemConfig.netherrackFuseTicks() + 2, () -> {
                helper.assertFalse(zombie.isOnFire(), "fuse should have been cancelled");
                // Exactly 100 shows that no integrity was spent, not just that the husk escaped
                // the fire.
                helper.assertValueEqual(100, golem.getIntegrity(), "integrity", "no blast happened");
                helper.succeed();
            });
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void blastSparesPlayersByDefault(GameTestHelper helper) {
        activeGolemAt(helper, new BlockPos(1, 1, 4));
        Husk zombie = (Husk) (Object) helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(5, 1, 4));
        // The player stands at (5.5, 5.5), one block from the husk's centre at (5.5, 4.5), so it
        // is well inside the blast that burns the husk.
        ServerPlayer player = Arena.survivalPlayer(helper, new Vec3(5.5, 1, 5.5));

        // Wait until the blast has burned the zombie, then check the player
        // standing next to it.
        whenFirst(helper, zombie::isOnFire, () -> {
            // The player is removed before the asserts, so it leaves the level even if one of them
            // throws; its fields can still be read afterwards.
            Arena.removePlayer(helper, player);
            helper.assertFalse(player.isOnFire(), "player must not burn");
            helper.assertValueEqual(player.getMaxHealth(), player.getHealth(),
                    "player health", "player must not be hurt");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void blastSparesGolemsAndPassiveMobs(GameTestHelper helper) {
        // The golem has no AI here, so the blast is triggered by calling detonate directly with
        // the golem as its source.
        NetherrackGolem golem = golemAt(helper, CENTER);
        Husk zombie = (Husk) (Object) helper.spawnWithNoFreeWill(EntityTypes.HUSK, CENTER.east());
        Villager villager = (Villager) (Object) helper.spawnWithNoFreeWill(EntityTypes.VILLAGER, CENTER.west());
        DirtGolem dirtGolem = (DirtGolem) helper.spawnWithNoFreeWill((EntityType) ModEntities.DIRT_GOLEM.get(), CENTER.north());

        // Detonate directly instead of waiting for a fight to start.
        ThermalBlast.detonate(
                helper.getLevel(), golem, 3.0, 4.0f, 5, false);

        // The checks run in the same tick as detonate, so the fire and damage must be applied
        // synchronously.
        helper.assertTrue(zombie.isOnFire(), "zombie should burn");
        helper.assertFalse(villager.isOnFire(), "villager must not burn");
        helper.assertFalse(dirtGolem.isOnFire(), "golem must not burn");
        helper.assertValueEqual(villager.getMaxHealth(), villager.getHealth(),
                "villager health", "villager must not be hurt");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void threeBlastsCrumbleToCharcoal(GameTestHelper helper) {
        NetherrackGolem golem = golemAt(helper, CENTER);
        // Three blast costs, taken straight from config, must use up all the integrity and remove
        // the golem in the same tick.
        for (int i = 0; i < 3; i++) {
            golem.consumeIntegrity(GolemConfig.netherrackBlastCost());
        }
        helper.assertTrue(golem.isRemoved(), "golem should crumble after 3 blasts");
        // Crumbling leaves charcoal as an item entity, unlike petrification, which leaves no item
        // at all.
        helper.assertItemEntityPresent(Items.CHARCOAL);
        helper.assertValueEqual(0, countLights(helper), "light count", "after crumbling");
        helper.succeed();
    }

    // --- Petrification -----------------------------------------------------

    static void assertPetrified(GameTestHelper helper, NetherrackGolem golem, BlockPos feet) {
        // Petrification removes the golem, puts stone at its feet, clears the light and drops no
        // item entity of any kind.
        helper.assertTrue(golem.isRemoved(), "golem should be gone");
        helper.assertBlockPresent(Blocks.STONE, feet);
        helper.assertValueEqual(0, countLights(helper), "light count", "no light left");
        helper.assertEntityNotPresent(EntityTypes.ITEM);
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 20)
    public static void waterTurnsIntoStone(GameTestHelper helper) {
        Arena.floor(helper);
        // A floor-level bowl of stone around the water, open on top.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int y = 1; y <= 2; y++) {
                helper.setBlock(CENTER.relative(dir).atY(y), Blocks.STONE);
            }
        }
        helper.setBlock(CENTER, Blocks.WATER);
        // The golem is spawned directly into the water and needs no home position for this check.
        NetherrackGolem golem = (NetherrackGolem) helper.spawnWithNoFreeWill((EntityType) ModEntities.NETHERRACK_GOLEM.get(), CENTER);

        helper.runAfterDelay(5L, () -> {
            assertPetrified(helper, golem, CENTER);
            helper.succeed();
        });
    }

    /**
     * The rain environment with sky access lets rain reach the golem; a 100-tick limit caps the
     * wait for rain.
     */
    @GameTest(structure = "forge:empty9x5x9", environment = "rain", skyAccess = true, maxTicks = 100)
    public static void rainTurnsIntoStone(GameTestHelper helper) {
        Arena.floor(helper);
        Arena.rainyBiome(helper);
        NetherrackGolem golem = (NetherrackGolem) helper.spawnWithNoFreeWill((EntityType) ModEntities.NETHERRACK_GOLEM.get(), CENTER);

        // Wait for the rain to start, then give the golem a moment to react.
        whenFirst(helper, () -> helper.getLevel().isRaining(), () -> helper.runAfterDelay(2L, () -> {
            assertPetrified(helper, golem, CENTER);
            helper.succeed();
        }));
    }

    // --- Save & load -------------------------------------------------------

    @GameTest(structure = "forge:empty9x5x9")
    public static void noLightLeftAfterReload(GameTestHelper helper) {
        NetherrackGolem golem = golemAt(helper, CENTER);

        helper.runAfterDelay(3L, () -> {
            // The golem's state is written with the level's registry context, and any problems
            // reported during the save are discarded.
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                    helper.getLevel().registryAccess());
            golem.saveWithoutId(output);
            CompoundTag tag = output.buildResult();
            // Simulate a chunk unload.
            golem.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            helper.assertValueEqual(0, countLights(helper), "light count", "after unload");
            // Worst case: the stale light reappears in the restored world.
            helper.setBlock(CENTER.above(), Blocks.LIGHT);

            NetherrackGolem reloaded =
                    (NetherrackGolem) ((EntityType) ModEntities.NETHERRACK_GOLEM.get()).create(helper.getLevel(), EntitySpawnReason.LOAD);
            reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING, helper.getLevel().registryAccess(), tag));
            Vec3 elsewhere = helper.absoluteVec(Vec3.atBottomCenterOf(CENTER.west(3)));
            reloaded.setPos(elsewhere.x, elsewhere.y, elsewhere.z);
            reloaded.setNoAi(true);
            helper.getLevel().addFreshEntity(reloaded);

            // The new light goes up, the stale one comes down.
            helper.runAfterDelay(3L, () -> {
                // The saved tag is the only link between the new golem and the stale light, so
                // this passes only if the saved data lets the golem find and remove its old light.
                helper.assertBlockPresent(Blocks.AIR, CENTER.above());
                helper.assertBlockPresent(Blocks.LIGHT, CENTER.west(3).above());
                helper.assertValueEqual(1, countLights(helper), "light count", "only the new light");
                helper.succeed();
            });
        });
    }
}
