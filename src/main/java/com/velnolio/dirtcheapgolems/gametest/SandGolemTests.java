/*
 * Game tests for the sand golem and the Sand in Eyes effect, each run in an empty 9x5x9 structure.
 * They check that the golem shoots a zombie it can see, which gives the zombie slowness and Sand
 * in Eyes and costs the golem integrity. They also check that it holds fire through a wall and at
 * players, does not move when knocked back, and that its blast flies past golems and villagers.
 * Other tests check that a sand pillar activates into one golem, and that the effect clears a
 * mob's target, cuts follow range to a quarter and restores it when it expires. zombie() lays the
 * floor but sandGolem() does not, so callers build the floor before spawning a golem.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.entity.SandGolem;
import com.velnolio.dirtcheapgolems.entity.projectile.SandBlast;
import com.velnolio.dirtcheapgolems.registry.ModEffects;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("sand")
public final class SandGolemTests {
    /**
     * Lays the floor, then spawns a zombie with no free will, so it stands still as a fixed
     * target.
     */
    static Zombie zombie(GameTestHelper helper, BlockPos pos) {
        Arena.floor(helper);
        return (Zombie) (Object) helper.spawnWithNoFreeWill(EntityTypes.ZOMBIE, pos);
    }

    /**
     * Spawns with normal AI so the golem can aim and fire, and sets its home in world coordinates.
     * It lays no floor of its own.
     */
    static SandGolem sandGolem(GameTestHelper helper, BlockPos pos) {
        SandGolem golem = (SandGolem) helper.spawn((EntityType) ModEntities.SAND_GOLEM.get(), pos);
        golem.setHomePos(helper.absolutePos(pos));
        return golem;
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 100)
    public static void firesAtZombieInSight(GameTestHelper helper) {
        // The zombie and the golem stand at opposite ends of row z=4, eight blocks apart.
        Zombie zombie = zombie(helper, new BlockPos(8, 1, 4));
        SandGolem golem = sandGolem(helper, new BlockPos(0, 1, 4));

        helper.succeedWhen(() -> {
            // The slowness must have amplifier 1, not just be present.
            helper.assertLivingEntityHasMobEffect(zombie, MobEffects.SLOWNESS, 1);
            helper.assertTrue(zombie.hasEffect(ModEffects.sandInEyes()),
                    "zombie should have Sand in Eyes");
            // At most 98 allows for one or more 2-point shots.
            helper.assertTrue(golem.getIntegrity() <= 98, "a shot costs 2 integrity");
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 120)
    public static void noFireThroughWall(GameTestHelper helper) {
        Zombie zombie = zombie(helper, new BlockPos(8, 1, 4));
        // Stone fills x=4 for every z and every height above the floor, so no line of sight
        // crosses the arena.
        for (int y = 1; y <= 4; y++) {
            for (int z = 0; z < 9; z++) {
                helper.setBlock(new BlockPos(4, y, z), Blocks.STONE);
            }
        }
        SandGolem golem = sandGolem(helper, new BlockPos(0, 1, 4));

        helper.runAfterDelay(100L, () -> {
            helper.assertFalse(zombie.hasEffect(MobEffects.SLOWNESS), "zombie must not be hit");
            helper.assertFalse(zombie.hasEffect(ModEffects.sandInEyes()), "zombie must not be hit");
            // A single shot costs 2, so integrity of 99 or more means no shot was fired.
            helper.assertTrue(golem.getIntegrity() >= 99, "no shot fired");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60)
    public static void doesNotMove(GameTestHelper helper) {
        Arena.floor(helper);
        SandGolem golem = sandGolem(helper, new BlockPos(4, 1, 4));

        // Let the golem settle first.
        helper.runAfterDelay(5L, () -> {
            double x = golem.getX();
            double z = golem.getZ();
            // Knocks the golem back after it has settled; twenty ticks later its X and Z must be
            // within 0.01 of where they were.
            golem.knockback(2.0, 1.0, 0.0, helper.getLevel().damageSources().generic(), 0.0f);

            helper.runAfterDelay(20L, () -> {
                helper.assertTrue(Math.abs(golem.getX() - x) < 0.01
                                && Math.abs(golem.getZ() - z) < 0.01,
                        () -> "sand golem moved from " + x + "," + z
                                + " to " + golem.getX() + "," + golem.getZ());
                helper.succeed();
            });
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 120)
    public static void ignoresPlayers(GameTestHelper helper) {
        Arena.floor(helper);
        sandGolem(helper, new BlockPos(0, 1, 4));
        // The player stands in the golem's row at x=6.5, and after 100 ticks no sand blast entity
        // may exist.
        ServerPlayer player = Arena.survivalPlayer(helper, new Vec3(6.5, 1, 4.5));

        helper.runAfterDelay(100L, () -> {
            Arena.removePlayer(helper, player);
            helper.assertEntityNotPresent((EntityType) ModEntities.SAND_BLAST.get());
            helper.succeed();
        });
    }

    // --- Friendly fire -----------------------------------------------------

    /** A blast flying through a golem must spare it and hit the zombie behind. */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 60)
    public static void blastPassesThroughGolems(GameTestHelper helper) {
        Arena.floor(helper);
        DirtGolem dirtGolem = (DirtGolem) helper.spawnWithNoFreeWill((EntityType) ModEntities.DIRT_GOLEM.get(), new BlockPos(4, 1, 4));
        Zombie zombie = (Zombie) (Object) helper.spawnWithNoFreeWill(EntityTypes.ZOMBIE, new BlockPos(7, 1, 4));

        // Raw projectile with no shooter.
        Vec3 start = helper.absoluteVec(new Vec3(1.5, 1.4, 4.5));
        // The blast is built without an owner, so the check depends only on what it hits, not on
        // who fired it.
        SandBlast blast = new SandBlast((EntityType) ModEntities.SAND_BLAST.get(), helper.getLevel());
        blast.setPos(start.x, start.y, start.z);
        // Sends the blast along +x at 1.5 blocks per tick with no spread, from x=1.5 at chest
        // height, through the dirt golem at x=4 to the zombie at x=7.
        blast.shoot(1.0, 0.0, 0.0, 1.5f, 0.0f);
        helper.getLevel().addFreshEntity(blast);

        helper.runAfterDelay(40L, () -> {
            helper.assertFalse(dirtGolem.hasEffect(MobEffects.SLOWNESS), "golem must not be slowed");
            helper.assertValueEqual(dirtGolem.getMaxHealth(), dirtGolem.getHealth(),
                    "health", "golem must not be hurt");
            helper.assertTrue(zombie.hasEffect(ModEffects.sandInEyes()),
                    "blast should fly through the golem and hit the zombie");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 100)
    public static void blastSparesPassiveMobs(GameTestHelper helper) {
        Arena.floor(helper);
        // The husk is at x=8, the villager at x=4 and the golem at x=0, so every shot has to cross
        // the villager.
        Husk husk = (Husk) (Object) helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(8, 1, 4));
        Villager villager = (Villager) (Object) helper.spawnWithNoFreeWill(EntityTypes.VILLAGER, new BlockPos(4, 1, 4));
        sandGolem(helper, new BlockPos(0, 1, 4));

        // The villager stands between the golem and the husk: only the husk
        // should be hit.
        helper.succeedWhen(() -> {
            helper.assertTrue(husk.hasEffect(ModEffects.sandInEyes()),
                    "husk behind the villager should be hit");
            helper.assertFalse(villager.hasEffect(MobEffects.SLOWNESS), "villager must not be slowed");
            helper.assertValueEqual(villager.getMaxHealth(), villager.getHealth(),
                    "villager health", "villager must not be hurt");
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void golemFromSandPillar(GameTestHelper helper) {
        ActivationTests.buildPillar(helper, Blocks.RED_SAND, Blocks.SAND);
        ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP);
        helper.assertEntitiesPresent((EntityType) ModEntities.SAND_GOLEM.get(), 1);
        helper.succeed();
    }

    // --- Sand in Eyes ------------------------------------------------------

    @GameTest(structure = "forge:empty9x5x9")
    public static void clearsTargetOnApply(GameTestHelper helper) {
        Zombie zombie = zombie(helper, new BlockPos(2, 1, 4));
        Villager villager = (Villager) (Object) helper.spawnWithNoFreeWill(EntityTypes.VILLAGER, new BlockPos(6, 1, 4));
        zombie.setTarget(villager);
        helper.assertTrue(zombie.getTarget() == villager, "zombie should target the villager");

        // The target is checked in the same tick the effect is added, so applying the effect must
        // clear it at once.
        zombie.addEffect(new MobEffectInstance(ModEffects.sandInEyes(), 60));
        helper.assertTrue(zombie.getTarget() == null, "Sand in Eyes should clear the target");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void reducesFollowRange(GameTestHelper helper) {
        Zombie zombie = zombie(helper, new BlockPos(4, 1, 4));
        double before = zombie.getAttributeValue(Attributes.FOLLOW_RANGE);
        zombie.addEffect(new MobEffectInstance(ModEffects.sandInEyes(), 60));
        double after = zombie.getAttributeValue(Attributes.FOLLOW_RANGE);
        // After must equal a quarter of before within 0.01; for example, a before of 35 needs an
        // after of 8.75.
        helper.assertTrue(Math.abs(after - before * 0.25) < 0.01,
                () -> "follow range should drop to 25% (" + before * 0.25
                        + ") but was " + after);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 100)
    public static void followRangeRestoredAfterExpiry(GameTestHelper helper) {
        Zombie zombie = zombie(helper, new BlockPos(4, 1, 4));
        double before = zombie.getAttributeValue(Attributes.FOLLOW_RANGE);
        zombie.addEffect(new MobEffectInstance(ModEffects.sandInEyes(), 60));

        // The effect lasts 60 ticks, and the check runs at 65 to leave a margin for expiry and
        // attribute removal.
        helper.runAfterDelay(65L, () -> {
            helper.assertFalse(zombie.hasEffect(ModEffects.sandInEyes()), "effect should have expired");
            helper.assertTrue(Math.abs(zombie.getAttributeValue(Attributes.FOLLOW_RANGE) - before) < 0.01,
                    "follow range restored");
            helper.succeed();
        });
    }
}
