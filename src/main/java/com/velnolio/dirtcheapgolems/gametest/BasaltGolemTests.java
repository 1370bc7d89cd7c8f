/*
 * Game tests that drive a basalt golem through activation by a player, ownership, the sneaking
 * follow/guard command, save and reload, absorbing or ignoring projectiles and melee hits, and
 * following its owner. Every test runs on the empty 9x5x9 structure, and positions are given
 * relative to it, then converted with absolutePos or absoluteVec before they reach entity or hit
 * APIs. The shared helpers lay the floor, spawn or activate a golem and issue the command, leaning
 * on Arena and ActivationTests for players and pillars. Checks that need ticks to pass go into
 * runAfterDelay callbacks, which call succeed themselves, and players are removed through
 * Arena.removePlayer before the test succeeds.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.BasaltGolem;
import com.velnolio.dirtcheapgolems.entity.ShieldMode;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/**
 * Basalt golem behaviour tests: activation by a player, ownership, the follow/guard command and owner
 * following.
 */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("basalt")
public final class BasaltGolemTests {

    /** Centre of the 9x9 platform, where the golems are spawned. */
    static final BlockPos CENTER = new BlockPos(4, 1, 4);
    /** Where the owner stands for activation and commands. */
    static final Vec3 OWNER_SPOT = new Vec3(1.5D, 1.0D, 1.5D);

    /** Builds a top/bottom pillar, activates it with a golem core and returns the owner. */
    private static ServerPlayer activate(GameTestHelper helper, Block top, Block bottom) {
        // The pillar goes at the positions ActivationTests uses, so the hit below can aim at
        // ActivationTests.TOP.
        ActivationTests.buildPillar(helper, top, bottom);
        // The player has to exist before useOn, because the UseOnContext carries it and the tests
        // then compare the golem's owner with this player's UUID.
        ServerPlayer player = Arena.survivalPlayer(helper, OWNER_SPOT);
        ItemStack core = new ItemStack(ModItems.GOLEM_CORE.get());
        // The same stack instance is put in the main hand and then used, so the context's hand and
        // the used item agree.
        player.setItemInHand(InteractionHand.MAIN_HAND, core);
        BlockPos world = helper.absolutePos(ActivationTests.TOP);
        // BlockHitResult needs world coordinates, so the relative TOP is converted first, and the
        // hit targets the block centre from above.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(world), Direction.UP, world, false);
        // useOn is called straight on the stack instead of simulating a click, and callers then
        // find the resulting golem with findOneEntity.
        core.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        return player;
    }

    /** Spawns a golem, marks it created by {@code owner} and sets its home at the centre. */
    private static BasaltGolem ownedGolem(GameTestHelper helper, ServerPlayer owner) {
        // The floor is laid before spawning so the golem stands on it.
        Arena.floor(helper);
        // spawnWithNoFreeWill gives a mob without AI goals, so the golem stays at CENTER while the
        // tests inspect it.
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        // After notifyCreated with an owner, the tests expect the owner id to be set and the mode
        // to start as FOLLOW.
        golem.notifyCreated(Blocks.BASALT.defaultBlockState(), owner);
        // The home is stored in absolute coordinates at the centre; ownerSwitchesToGuard moves the
        // golem away so a reset home can be told apart from this one.
        golem.setHomePos(helper.absolutePos(CENTER));
        return golem;
    }

    /** Sneaking use of a golem core on the golem, the follow/guard command. */
    private static void command(ServerPlayer player, BasaltGolem golem) {
        // Sneaking is switched on and never switched off, so later commands by the same player in
        // a test are also sneaking uses.
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GOLEM_CORE.get()));
        // Vec3.ZERO is passed as the interaction point because the command does not depend on
        // where the golem is clicked.
        player.interactOn(golem, InteractionHand.MAIN_HAND, Vec3.ZERO);
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void mixedBasaltDeepslatePillar(GameTestHelper helper) {
        // Basalt on top and deepslate below; the source-block check further down expects the
        // bottom block.
        ServerPlayer player = activate(helper, Blocks.BASALT, Blocks.DEEPSLATE);

        // findOneEntity fails the test if the activation produced no golem.
        BasaltGolem golem = helper.findOneEntity(ModEntities.BASALT_GOLEM.get());
        helper.assertValueEqual(player.getUUID(), golem.getOwnerId(), "owner", "owner is the creator");
        helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "owned golem starts following");
        helper.assertValueEqual(Blocks.DEEPSLATE, golem.getSourceBlock().getBlock(), "source", "source is the bottom block");

        Arena.removePlayer(helper, player);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void strangerCannotChangeMode(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, OWNER_SPOT);
        BasaltGolem golem = ownedGolem(helper, owner);

        // The stranger stands in the opposite corner at (7.5, 7.5), away from the owner's spot.
        ServerPlayer stranger = Arena.survivalPlayer(helper, new Vec3(7.5D, 1.0D, 7.5D));
        // If both players shared a UUID, the stranger would count as the owner and the mode check
        // would prove nothing.
        helper.assertTrue(!stranger.getUUID().equals(owner.getUUID()), "distinct players");

        command(stranger, golem);

        // FOLLOW is the mode notifyCreated set, so an unchanged value means the stranger's command
        // was rejected.
        helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "stranger must not change the mode");

        Arena.removePlayer(helper, stranger);
        Arena.removePlayer(helper, owner);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void ownerSwitchesToGuard(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, OWNER_SPOT);
        BasaltGolem golem = ownedGolem(helper, owner);

        // Move it somewhere so the home (set at the centre) does not match.
        golem.teleportTo(helper.absoluteVec(new Vec3(6.5D, 1.0D, 6.5D)).x,
                helper.absoluteVec(new Vec3(6.5D, 1.0D, 6.5D)).y,
                helper.absoluteVec(new Vec3(6.5D, 1.0D, 6.5D)).z);

        // This command starts from FOLLOW, and the assertions below expect GUARD with the home
        // reset to the golem's current block instead of the centre set in ownedGolem.
        command(owner, golem);

        helper.assertValueEqual(ShieldMode.GUARD, golem.getMode(), "mode", "owner switches to guard");
        // blockPosition is absolute, matching the absolute home that the command is expected to
        // store.
        helper.assertValueEqual(golem.blockPosition(), golem.getHomePos(), "home", "home is the current position");
        helper.assertTrue(golem.hasHome(), "guard restricts the golem to its home");

        Arena.removePlayer(helper, owner);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void followHasNoHomeRestrictionAndGuardRestoresIt(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, OWNER_SPOT);
        BasaltGolem golem = ownedGolem(helper, owner);

        // The test expects no home restriction while following, even though ownedGolem called
        // setHomePos.
        helper.assertTrue(!golem.hasHome(), "following golems are not restricted to a home");

        command(owner, golem);
        helper.assertTrue(golem.hasHome(), "guarding golems are restricted");

        // A second command toggles back from GUARD to FOLLOW, which the test allows while the
        // owner is online.
        command(owner, golem);
        helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "back to follow with the owner online");
        helper.assertTrue(!golem.hasHome(), "restriction off again");

        Arena.removePlayer(helper, owner);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void cannotFollowWithOwnerOffline(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, OWNER_SPOT);
        BasaltGolem golem = ownedGolem(helper, owner);

        command(owner, golem);
        helper.assertValueEqual(ShieldMode.GUARD, golem.getMode(), "mode", "now guarding");

        // After removal, getOwner is expected to resolve to null while the stored owner id stays.
        Arena.removePlayer(helper, owner);
        helper.assertTrue(golem.getOwner() == null, "owner resolves to null when offline");
        helper.assertTrue(golem.getOwnerId() != null, "owner id is kept");

        // The removed player instance still issues the command; the mode must stay GUARD because
        // following needs an online owner.
        command(owner, golem);
        helper.assertValueEqual(ShieldMode.GUARD, golem.getMode(), "mode", "cannot follow an offline owner");
        // No removePlayer here, since the owner was already removed above.
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void dropsSourceBlock(GameTestHelper helper) {
        ServerPlayer player = activate(helper, Blocks.POLISHED_BASALT, Blocks.POLISHED_BASALT);
        BasaltGolem golem = helper.findOneEntity(ModEntities.BASALT_GOLEM.get());

        // A drop chance override of 1.0 makes the drop certain, so the assertion below is
        // deterministic.
        golem.setCrumbleDropChanceOverride(1.0D);
        // Integrity starts at 100 (ignoresArrowStuckInGround expects exactly 100 untouched), so
        // consuming 100 is expected to crumble the golem.
        golem.consumeIntegrity(100);

        helper.assertTrue(golem.isRemoved(), "golem crumbled");
        // Item entities are searched within the golem's last bounding box grown by 3 blocks on
        // every side, keeping only polished basalt.
        var drops = helper.getLevel().getEntitiesOfClass(ItemEntity.class, golem.getBoundingBox().inflate(3.0D),
                item -> item.getItem().is(Items.POLISHED_BASALT));
        helper.assertTrue(!drops.isEmpty(), "polished basalt dropped");

        Arena.removePlayer(helper, player);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void eggGolemIsGuardAndIgnoresCommands(GameTestHelper helper) {
        Arena.floor(helper);
        // Without notifyCreated the golem has no owner, as a spawn-egg golem would, and the test
        // expects GUARD and basalt as the default source.
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);

        helper.assertValueEqual(ShieldMode.GUARD, golem.getMode(), "mode", "no owner means guard");
        helper.assertTrue(golem.getOwnerId() == null, "no owner");
        helper.assertValueEqual(Blocks.BASALT, golem.getSourceBlock().getBlock(), "source", "default source");

        ServerPlayer player = Arena.survivalPlayer(helper, OWNER_SPOT);
        // Any player counts as a non-owner here, so the command must be ignored.
        command(player, golem);
        helper.assertValueEqual(ShieldMode.GUARD, golem.getMode(), "mode", "commands are ignored");

        Arena.removePlayer(helper, player);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void ownerModeSourceSurviveReload(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, OWNER_SPOT);
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        golem.notifyCreated(Blocks.DEEPSLATE.defaultBlockState(), owner);

        helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "following before save");

        // The output is built with the level's registry access, and DISCARDING drops any problems
        // reported while writing.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, helper.getLevel().registryAccess());
        // saveWithoutId leaves out the entity type id, which is fine because the reload below
        // creates the entity from the type directly.
        golem.saveWithoutId(out);
        CompoundTag tag = out.buildResult();

        // The reloaded golem is created with reason LOAD and never added to the level; only its
        // loaded fields are checked.
        BasaltGolem reloaded = ModEntities.BASALT_GOLEM.get().create(helper.getLevel(), EntitySpawnReason.LOAD);
        reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING, helper.getLevel().registryAccess(), tag));

        helper.assertValueEqual(owner.getUUID(), reloaded.getOwnerId(), "owner", "owner reloaded");
        helper.assertValueEqual(ShieldMode.FOLLOW, reloaded.getMode(), "mode", "mode reloaded");
        helper.assertValueEqual(Blocks.DEEPSLATE, reloaded.getSourceBlock().getBlock(), "source", "source reloaded");
        // The missing home restriction of FOLLOW must hold after loading too, not only when the
        // mode is set by a command.
        helper.assertTrue(!reloaded.hasHome(), "following restriction stays off after reload");

        Arena.removePlayer(helper, owner);
        helper.succeed();
    }

    /** An arrow from {@code owner}, held still at {@code relative} without gravity. */
    private static Arrow arrowFrom(GameTestHelper helper, Entity owner, Vec3 relative) {
        // The owner is cast to LivingEntity, so callers pass a skeleton or a player; a non-living
        // entity would throw ClassCastException.
        Arrow arrow = new Arrow(helper.getLevel(), (LivingEntity) owner, new ItemStack(Items.ARROW), null);
        Vec3 pos = helper.absoluteVec(relative);
        arrow.setPos(pos.x, pos.y, pos.z);
        // Zero motion with no gravity keeps the arrow where it was placed, so the golem has to
        // deal with a still arrow rather than one flying at it.
        arrow.setDeltaMovement(Vec3.ZERO);
        arrow.setNoGravity(true);
        helper.getLevel().addFreshEntity(arrow);
        return arrow;
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void absorbsSkeletonArrow(GameTestHelper helper) {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        Skeleton skeleton = helper.spawnWithNoFreeWill(EntityTypes.SKELETON, new BlockPos(7, 1, 7));
        skeleton.setNoAi(true);

        // Relative (6.0, 2.0, 4.5) puts the arrow 1.5 blocks east of the golem's centre at x 4.5,
        // at body height.
        Arrow arrow = arrowFrom(helper, skeleton, new Vec3(6.0D, 2.0D, 4.5D));
        // The check runs 2 ticks later, by which time the golem is expected to have absorbed the
        // arrow.
        helper.runAfterDelay(2, () -> {
            helper.assertTrue(arrow.isRemoved(), "arrow absorbed");
            // From 100, an arrow costing 4 leaves 96; the range also accepts one point less.
            helper.assertTrue(golem.getIntegrity() >= 95 && golem.getIntegrity() <= 96,
                    "arrow costs 4 integrity, got " + golem.getIntegrity());
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void ignoresArrowStuckInGround(GameTestHelper helper) throws Exception {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        Skeleton skeleton = helper.spawnWithNoFreeWill(EntityTypes.SKELETON, new BlockPos(7, 1, 7));
        skeleton.setNoAi(true);
        // Stone goes into the block whose west face the arrow sits on at x 6.0, matching the
        // stuck-in-ground state set below.
        helper.setBlock(new BlockPos(6, 2, 4), Blocks.STONE);

        Arrow arrow = arrowFrom(helper, skeleton, new Vec3(6.0D, 2.0D, 4.5D));
        // setInGround is looked up as a declared method of AbstractArrow and made accessible, so
        // it can be invoked whatever its access modifier; reflection failures surface through the
        // throws clause.
        Method setInGround = AbstractArrow.class.getDeclaredMethod("setInGround", boolean.class);
        setInGround.setAccessible(true);
        setInGround.invoke(arrow, true);

        helper.runAfterDelay(5, () -> {
            helper.assertTrue(!arrow.isRemoved(), "stuck arrow untouched");
            // Exactly 100 means the stuck arrow cost no integrity at all.
            helper.assertTrue(golem.getIntegrity() == 100, "no integrity lost, got " + golem.getIntegrity());
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void meleeHitCostsOnlyWhenItLands(GameTestHelper helper) {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        Husk zombie = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(7, 1, 7));
        zombie.setNoAi(true);

        DamageSource bite = helper.getLevel().damageSources().mobAttack(zombie);
        // The first bite lands and is expected to cost 2 integrity whatever the damage amount.
        golem.hurtServer(helper.getLevel(), bite, 3.0F);
        golem.hurtServer(helper.getLevel(), bite, 3.0F);   // inside the invulnerability frames: must not cost again

        // 100 minus one landed hit of 2 gives 98; 97 is also accepted, but a second charge would
        // give 96 and fail.
        helper.assertTrue(golem.getIntegrity() >= 97 && golem.getIntegrity() <= 98,
                "one landed hit costs 2, got " + golem.getIntegrity());
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void ignoresPlayerArrow(GameTestHelper helper) {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        // A player-owned arrow sits in the same spot as the skeleton's arrow in
        // absorbsSkeletonArrow, so only the owner type differs.
        ServerPlayer player = Arena.survivalPlayer(helper, new Vec3(7.5D, 1.0D, 7.5D));

        Arrow arrow = arrowFrom(helper, player, new Vec3(6.0D, 2.0D, 4.5D));
        helper.runAfterDelay(5, () -> {
            helper.assertTrue(!arrow.isRemoved(), "player arrow untouched");
            // At least 99 allows a loss of one point but no absorption cost.
            helper.assertTrue(golem.getIntegrity() >= 99, "no integrity lost, got " + golem.getIntegrity());
            Arena.removePlayer(helper, player);
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void absorbsGhastFireballWithoutExplosion(GameTestHelper helper) {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        // The ghast is only the fireball's owner; with AI off it fires nothing itself.
        Ghast ghast = helper.spawnWithNoFreeWill(EntityTypes.GHAST, new BlockPos(1, 2, 1));
        ghast.setNoAi(true);

        // The velocity points west, from the fireball's start at x 6.5 toward the golem's centre
        // at x 4.5.
        Vec3 velocity = new Vec3(-0.3D, 0.0D, 0.0D);
        // The last argument is the explosion power, 3, so an impact that exploded would show up as
        // damage to the floor checked below.
        LargeFireball fireball = new LargeFireball(helper.getLevel(), ghast, velocity, 3);
        Vec3 pos = helper.absoluteVec(new Vec3(6.5D, 2.0D, 4.5D));
        fireball.setPos(pos.x, pos.y, pos.z);
        // The motion is set explicitly after positioning; at 0.3 per tick the fireball would cover
        // 1.8 blocks in the 6 ticks before the check.
        fireball.setDeltaMovement(velocity);
        helper.getLevel().addFreshEntity(fireball);

        helper.runAfterDelay(6, () -> {
            helper.assertTrue(fireball.isRemoved(), "fireball absorbed");
            // 100 minus 15 for a large fireball leaves 85, with 84 also accepted.
            helper.assertTrue(golem.getIntegrity() >= 84 && golem.getIntegrity() <= 85,
                    "large fireball costs 15, got " + golem.getIntegrity());
            // The 5x5 floor area from (2,0,2) to (6,0,6) around the golem must still be stone,
            // which it would not be after an explosion.
            for (int x = 2; x <= 6; x++) {
                for (int z = 2; z <= 6; z++) {
                    helper.assertBlockPresent(Blocks.STONE, new BlockPos(x, 0, z));   // no explosion on the floor
                }
            }
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void ignoresSnowGolemSnowball(GameTestHelper helper) {
        Arena.floor(helper);
        // The golem is not kept in a variable; only the snowball's fate is checked.
        helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        SnowGolem snowGolem = helper.spawnWithNoFreeWill(EntityTypes.SNOW_GOLEM, new BlockPos(7, 1, 7));
        snowGolem.setNoAi(true);

        // The snowball is owned by a snow golem, an ally source the basalt golem is expected to
        // leave alone.
        Snowball snowball = new Snowball(helper.getLevel(), snowGolem, new ItemStack(Items.SNOWBALL));
        Vec3 pos = helper.absoluteVec(new Vec3(6.0D, 2.0D, 4.5D));
        snowball.setPos(pos.x, pos.y, pos.z);
        snowball.setDeltaMovement(Vec3.ZERO);
        snowball.setNoGravity(true);
        helper.getLevel().addFreshEntity(snowball);

        helper.runAfterDelay(5, () -> {
            // The snowball sits at the same spot as the arrows in the other tests, so not being
            // removed means it was ignored.
            helper.assertTrue(!snowball.isRemoved(), "snowball from a snow golem untouched");
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void meleeHitCostsIntegrity(GameTestHelper helper) {
        Arena.floor(helper);
        BasaltGolem golem = helper.spawnWithNoFreeWill(ModEntities.BASALT_GOLEM.get(), CENTER);
        Husk zombie = helper.spawnWithNoFreeWill(EntityTypes.HUSK, new BlockPos(7, 1, 7));
        zombie.setNoAi(true);

        // Damage of 1.0 is expected to cost the same 2 integrity as the 3.0 bites in
        // meleeHitCostsOnlyWhenItLands, so the cost does not scale with damage.
        golem.hurtServer(helper.getLevel(), helper.getLevel().damageSources().mobAttack(zombie), 1.0F);

        helper.assertTrue(golem.getIntegrity() >= 97 && golem.getIntegrity() <= 98,
                "melee hit costs 2, got " + golem.getIntegrity());
        helper.succeed();
    }

    private static BasaltGolem followingGolem(GameTestHelper helper, ServerPlayer owner, BlockPos at) {
        Arena.floor(helper);
        // helper.spawn keeps the golem's AI, unlike spawnWithNoFreeWill, so it can path toward its
        // owner.
        BasaltGolem golem = helper.spawn(ModEntities.BASALT_GOLEM.get(), at);
        golem.notifyCreated(Blocks.BASALT.defaultBlockState(), owner);
        return golem;
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void followsOwner(GameTestHelper helper) {
        // The owner is at x 1.5 and the golem's block at x 7 has its centre at x 7.5, about 6
        // blocks apart on the same row.
        ServerPlayer owner = Arena.survivalPlayer(helper, new Vec3(1.5D, 1.0D, 4.5D));
        BasaltGolem golem = followingGolem(helper, owner, new BlockPos(7, 1, 4));

        helper.assertTrue(golem.distanceTo(owner) > 5.0D, "starts about 6 blocks away");
        // 100 ticks are allowed for walking about 6 blocks to within 3.5, well inside maxTicks of
        // 200.
        helper.runAfterDelay(100, () -> {
            helper.assertTrue(golem.distanceTo(owner) <= 3.5D,
                    "golem reached its owner, distance " + golem.distanceTo(owner));
            Arena.removePlayer(helper, owner);
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void stopsWhenOwnerTooFar(GameTestHelper helper) {
        // Owner about 30 blocks away from the golem.
        ServerPlayer owner = Arena.survivalPlayer(helper, new Vec3(34.5D, 1.0D, 4.5D));
        // The golem at the centre (x 4.5) is 30 blocks from the owner at x 34.5, which the test
        // treats as too far to follow.
        BasaltGolem golem = followingGolem(helper, owner, CENTER);
        // The start position is stored so the check can measure how far the golem moved in 60
        // ticks.
        Vec3 start = golem.position();

        helper.runAfterDelay(60, () -> {
            // Moving less than 1 block means the golem waited instead of setting off toward the
            // far owner.
            helper.assertTrue(golem.position().distanceTo(start) < 1.0D,
                    "golem must wait, moved " + golem.position().distanceTo(start));
            helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "still following");
            Arena.removePlayer(helper, owner);
            helper.succeed();
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 200)
    public static void ownerLeavesWhileFollowing(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, new Vec3(1.5D, 1.0D, 4.5D));
        BasaltGolem golem = followingGolem(helper, owner, new BlockPos(7, 1, 4));

        // The owner leaves after 10 ticks of following, and the golem is then checked 40 ticks
        // later for staying alive in FOLLOW with a null owner.
        helper.runAfterDelay(10, () -> {
            Arena.removePlayer(helper, owner);
            helper.runAfterDelay(40, () -> {
                helper.assertTrue(!golem.isRemoved() && golem.isAlive(), "golem survives the owner leaving");
                helper.assertValueEqual(ShieldMode.FOLLOW, golem.getMode(), "mode", "still following");
                helper.assertTrue(golem.getOwner() == null, "owner offline");
                helper.succeed();
            });
        });
    }

    @GameTest(structure = "forge:empty9x5x9", maxTicks = 300)
    public static void positionsBetweenOwnerAndSkeleton(GameTestHelper helper) {
        ServerPlayer owner = Arena.survivalPlayer(helper, new Vec3(1.5D, 1.0D, 4.5D));
        // The golem starts at (5, 1, 7), off the line between the owner at z 4.5 and the skeleton,
        // so it has to move to get between them.
        BasaltGolem golem = followingGolem(helper, owner, new BlockPos(5, 1, 7));

        Skeleton skeleton = helper.spawnWithNoFreeWill(EntityTypes.SKELETON, new BlockPos(7, 1, 4));
        skeleton.setNoAi(true);
        // The helmet keeps the skeleton from burning in daylight, which would remove the threat
        // before the check.
        skeleton.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // The target aims the AI-less skeleton at the owner, giving the golem a threat to stand
        // against.
        skeleton.setTarget(owner);

        helper.runAfterDelay(120, () -> {
            Vec3 rel = helper.relativeVec(golem.position());
            // The box x 2 to 4, z 3.3 to 4.7 lies on the line from the owner at x 1.5 to the
            // skeleton at x 7.5, both near z 4.5.
            helper.assertTrue(rel.x >= 2.0D && rel.x <= 4.0D && rel.z >= 3.3D && rel.z <= 4.7D,
                    "golem between owner and skeleton, at " + rel);
            Arena.removePlayer(helper, owner);
            helper.succeed();
        });
    }
}
