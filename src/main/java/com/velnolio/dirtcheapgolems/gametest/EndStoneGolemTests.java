package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.EndStoneGolem;
import com.velnolio.dirtcheapgolems.item.GolemCoreItem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/**
 * End-to-end checks for the end-stone flavour: the shared pillar activation creates an End Stone Golem, a Golem
 * Core links it to a container, and the golem carries loose items into that container.
 */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("end_stone")
public final class EndStoneGolemTests {

    static final BlockPos CENTER = new BlockPos(4, 1, 4);

    /**
     * Spawns a golem without AI, for tests that call its methods directly with no movement or
     * goals getting in the way.
     */
    static EndStoneGolem golemAt(GameTestHelper helper, BlockPos relative) {
        // Solid ground under the spawn spot.
        Arena.floor(helper);
        EndStoneGolem golem =
                helper.spawnWithNoFreeWill(ModEntities.END_STONE_GOLEM.get(), relative);
        // The home is set to the spawn position, since the link distance checks are measured from
        // home.
        golem.setHomePos(helper.absolutePos(relative));
        return golem;
    }

    private static GlobalPos link(GameTestHelper helper, BlockPos relative) {
        return GlobalPos.of(helper.getLevel().dimension(), helper.absolutePos(relative));
    }

    /** The shared pillar activation with end stone creates an End Stone Golem. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void endStonePillarCreatesGolem(GameTestHelper helper) {
        ActivationTests.buildPillar(helper, Blocks.END_STONE, Blocks.END_STONE);
        ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP);
        helper.assertEntitiesPresent(ModEntities.END_STONE_GOLEM.get(), 1);
        helper.succeed();
    }

    /** A core linked to a nearby chest, shift-used on the golem, links the golem to that chest. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void linksToChestNearHome(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);

        ItemStack core = new ItemStack(ModItems.GOLEM_CORE.get(), 1);
        GolemCoreItem.setLink(core, link(helper, chestPos));

        ServerPlayer player = helper.makeMockServerPlayerFull(GameType.SURVIVAL);
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, core);
        // Shift-use with the core in the main hand is the linking gesture; the core keeps its
        // count of 1 afterwards.
        player.interactOn(golem, InteractionHand.MAIN_HAND, Vec3.ZERO);

        helper.assertValueEqual(link(helper, chestPos), golem.getLinkedContainer(), "link",
                "golem linked to the chest");
        helper.assertValueEqual(1, core.getCount(), "core count", "core must not be consumed");
        helper.succeed();
    }

    /** A core without a link does nothing: the golem stays unlinked. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void unlinkedCoreDoesNothing(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        ItemStack core = new ItemStack(ModItems.GOLEM_CORE.get(), 1);

        ServerPlayer player = helper.makeMockServerPlayerFull(GameType.SURVIVAL);
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, core);
        // The core has no link, so nothing must change and getLinkedContainer stays null.
        player.interactOn(golem, InteractionHand.MAIN_HAND, Vec3.ZERO);

        helper.assertTrue(golem.getLinkedContainer() == null, "no link");
        helper.succeed();
    }

    /** A target 40 blocks from home is refused and nothing is stored. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void refusesChestTooFar(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        // East 40 from CENTER lies far outside the 9x5x9 structure, so the distance check is
        // reached before any block lookup.
        EndStoneGolem.LinkResult result = golem.tryLink(link(helper, CENTER.east(40)));

        helper.assertValueEqual(EndStoneGolem.LinkResult.TOO_FAR, result, "result", "40 blocks from home");
        helper.assertTrue(golem.getLinkedContainer() == null, "no link stored");
        helper.succeed();
    }

    /** A refused link must not wipe an earlier good one; a cleared link comes back null. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void refusalKeepsPreviousLink(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        BlockPos near = CENTER.west(3);
        helper.setBlock(near, Blocks.CHEST);

        helper.assertValueEqual(EndStoneGolem.LinkResult.LINKED, golem.tryLink(link(helper, near)),
                "result", "first link");
        // A far link comes right after a good one to show that TOO_FAR leaves the stored link as
        // it was.
        helper.assertValueEqual(EndStoneGolem.LinkResult.TOO_FAR,
                golem.tryLink(link(helper, CENTER.east(40))), "result", "far");

        helper.assertValueEqual(link(helper, near), golem.getLinkedContainer(), "link",
                "previous link kept");

        golem.clearLink();
        helper.assertTrue(golem.getLinkedContainer() == null, "cleared");
        helper.succeed();
    }

    /** A link pointing at another dimension is refused outright. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void refusesOtherDimension(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        // The same coordinates in the Nether, so only the dimension differs from a valid position.
        GlobalPos alien = GlobalPos.of(Level.NETHER, helper.absolutePos(CENTER));
        helper.assertValueEqual(EndStoneGolem.LinkResult.OTHER_DIMENSION,
                golem.tryLink(alien), "result", "other dimension");
        helper.assertTrue(golem.getLinkedContainer() == null, "no link stored");
        helper.succeed();
    }

    /** A block without an inventory is refused, and nothing is stored. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void refusesBlockWithoutInventory(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        // Relative y 0 is the floor laid by Arena.floor, a block without an inventory.
        BlockPos floor = new BlockPos(4, 0, 4); // floor block: no inventory
        EndStoneGolem.LinkResult result = golem.tryLink(link(helper, floor));

        helper.assertValueEqual(EndStoneGolem.LinkResult.NO_INVENTORY, result, "result",
                "stone has no inventory");
        helper.assertTrue(golem.getLinkedContainer() == null, "no link stored");
        helper.succeed();
    }

    /** The golem does not fall, or take fall damage, from a spawn spot in mid-air. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void doesNotFall(GameTestHelper helper) {
        Arena.floor(helper);
        // spawnWithNoFreeWill leaves out AI, so staying up must come from the golem's own movement
        // rules, not from a goal.
        EndStoneGolem golem = helper.spawnWithNoFreeWill(ModEntities.END_STONE_GOLEM.get(),
                new BlockPos(4, 3, 4));
        helper.runAfterDelay(40, () -> {
            double y = helper.relativeVec(golem.position()).y;
            // Spawned at relative y 3, the golem must still be at y 1.4 or higher after 40 ticks;
            // a plain fall would put it at y 1.0 on the floor.
            helper.assertTrue(y >= 1.4, "golem fell to y=" + y);
            // Full health rules out fall damage, even in the case of a landing.
            helper.assertTrue(golem.getHealth() == golem.getMaxHealth(), "no fall damage");
            helper.succeed();
        });
    }

    /** The link is part of the golem's saved data: it survives saving and loading. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void linkSurvivesReload(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);
        golem.tryLink(link(helper, chestPos));

        TagValueOutput out =
                TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                        helper.getLevel().registryAccess());
        // The golem is saved to a tag and read into a new entity, so the link can only survive by
        // going through the saved data.
        golem.saveWithoutId(out);
        CompoundTag tag = out.buildResult();

        EndStoneGolem reloaded =
                ModEntities.END_STONE_GOLEM.get().create(helper.getLevel(), EntitySpawnReason.LOAD);
        reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING,
                helper.getLevel().registryAccess(), tag));

        helper.assertValueEqual(link(helper, chestPos), reloaded.getLinkedContainer(), "link",
                "link reloaded");
        helper.succeed();
    }

    /**
     * Killing the golem produces the crumble: it is removed and drops end stone. The crumble drop chance is forced
     * to 100% here.
     */
    @GameTest(structure = "forge:empty9x5x9")
    public static void crumbleDropsEndStone(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        // Without the 1.0 override the drop is random and the test would be flaky.
        golem.setCrumbleDropChanceOverride(1.0); // 100% so the drop is deterministic

        golem.kill(helper.getLevel());
        // After kill the golem must already be removed; the drop is then polled near CENTER within
        // a radius of 3.
        helper.assertTrue(golem.isRemoved(), "golem crumbled");
        helper.succeedWhen(() -> helper.assertItemEntityPresent(Items.END_STONE, CENTER, 3));
    }

    /** Spawns an End Stone Golem with its AI active. */
    static EndStoneGolem activeGolemAt(GameTestHelper helper, BlockPos relative) {
        Arena.floor(helper);
        // Unlike golemAt, spawn keeps the AI on, so the golem carries items and checks its link by
        // itself.
        EndStoneGolem golem = helper.spawn(ModEntities.END_STONE_GOLEM.get(), relative);
        golem.setHomePos(helper.absolutePos(relative));
        return golem;
    }

    /** Total amount of {@code item} across all slots of a container block entity. */
    private static int count(BaseContainerBlockEntity be, Item item) {
        int n = 0;
        for (int i = 0; i < be.getContainerSize(); i++) {
            if (be.getItem(i).is(item)) n += be.getItem(i).getCount();
        }
        return n;
    }

    /** Fills every slot with full dirt stacks so no other stack fits. */
    private static void fillWithDirt(BaseContainerBlockEntity be) {
        for (int i = 0; i < be.getContainerSize(); i++) {
            be.setItem(i, new ItemStack(Items.DIRT, 64));
        }
    }

    /** Item entities within 8 blocks of the room center. */
    private static int groundItems(GameTestHelper helper) {
        // A radius of 8 from CENTER covers the whole 9x9 floor.
        return helper.getEntities(EntityTypes.ITEM, CENTER, 8.0).size();
    }

    /**
     * With a chest linked, items scattered on the floor end up in it, none stay on the ground, and integrity ends
     * between 97 and 98.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 450)
    public static void teleportsItemsIntoChest(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);
        golem.tryLink(link(helper, chestPos));

        // Eight spread-out floor spots, in relative x/z, so the golem has to travel across the
        // room rather than collect a single pile.
        for (int[] spot : new int[][]{{2, 2}, {6, 2}, {2, 6}, {6, 6}, {4, 2}, {4, 6}, {3, 4}, {5, 5}}) {
            // setNoPickUpDelay makes each stone eligible at once; the pickup-delay test relies on
            // the opposite.
            helper.spawnItem(Items.STONE, new Vec3(spot[0] + 0.5, 1.0, spot[1] + 0.5))
                    .setNoPickUpDelay();
        }
        ChestBlockEntity chest = helper.getBlockEntity(chestPos, ChestBlockEntity.class);

        helper.succeedWhen(() -> {
            // Succeeds only once all 8 spawned stones are in the chest, and only once no item
            // entities remain within 8 blocks; until then the test keeps polling up to maxTicks
            // 450.
            helper.assertTrue(count(chest, Items.STONE) == 8,
                    () -> "chest has " + count(chest, Items.STONE) + " stone");
            helper.assertTrue(groundItems(helper) == 0, "no item entities left");
            int integrity = golem.getIntegrity();
            // With 8 stones carried, integrity is expected to end at 97 or 98, a narrow band of 1
            // to 2 from 99 or more; a change in per-item wear or in the starting value moves it
            // out of range.
            helper.assertTrue(integrity >= 97 && integrity <= 98, () -> "integrity " + integrity);
        });
    }

    /** Full chest: the items stay on the ground and integrity stays at 99 or more. */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 250)
    public static void fullChestLeavesItems(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);
        ChestBlockEntity chest = helper.getBlockEntity(chestPos, ChestBlockEntity.class);
        // Filling happens before linking, so the chest has no room from the first tick the golem
        // could act.
        fillWithDirt(chest);                 // no free room at all for any stone stack
        golem.tryLink(link(helper, chestPos));

        for (int i = 0; i < 4; i++) {
            helper.spawnItem(Items.STONE, new Vec3(3.5 + i, 1.0, 6.5)).setNoPickUpDelay();
        }
        // The item entities are still on the ground after 200 ticks.
        helper.runAfterDelay(200, () -> {
            // All 4 stones must still be on the ground at tick 200: with no room in the chest,
            // none may be removed or destroyed.
            helper.assertTrue(groundItems(helper) == 4, () -> "ground items " + groundItems(helper));
            // Integrity 99 or more shows that failed deposits cost nothing.
            helper.assertTrue(golem.getIntegrity() >= 99, "integrity untouched");
            helper.succeed();
        });
    }

    /** Destroyed container: the link clears and the golem stays alive. */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 100)
    public static void brokenChestClearsLink(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);
        golem.tryLink(link(helper, chestPos));
        helper.assertTrue(golem.getLinkedContainer() != null, "linked");

        // After the chest is broken, the golem must find the link invalid by itself and clear it
        // without harming itself.
        helper.destroyBlock(chestPos);
        helper.succeedWhen(() -> {
            helper.assertTrue(golem.getLinkedContainer() == null, "link cleared");
            helper.assertTrue(golem.isAlive(), "golem alive");
        });
    }

    /**
     * A golem linked to the left half of a double chest deposits into the whole double inventory: with the left half
     * full, the stones must land in the right half.
     */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 450)
    public static void doubleChestUsesBothHalves(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        BlockPos leftPos = CENTER.west(3);
        BlockPos rightPos = CENTER.west(2);
        // Both halves face NORTH with LEFT and RIGHT types next to each other, so the two blocks
        // form one double chest.
        helper.setBlock(leftPos, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.NORTH)
                .setValue(ChestBlock.TYPE, ChestType.LEFT));
        helper.setBlock(rightPos, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.NORTH)
                .setValue(ChestBlock.TYPE, ChestType.RIGHT));

        ChestBlockEntity left = helper.getBlockEntity(leftPos, ChestBlockEntity.class);
        ChestBlockEntity right = helper.getBlockEntity(rightPos, ChestBlockEntity.class);
        // Only the left half is filled; the right half stays empty, so any stone in the chest must
        // have gone through the combined double inventory.
        fillWithDirt(left);                                   // left half full: only the right half has room
        // The link targets the left half alone; the right-half count below proves the deposit
        // spans both halves.
        helper.assertValueEqual(EndStoneGolem.LinkResult.LINKED,
                golem.tryLink(link(helper, leftPos)), "result", "link half A");

        for (int i = 0; i < 4; i++) {
            helper.spawnItem(Items.STONE, new Vec3(3.5 + i, 1.0, 6.5)).setNoPickUpDelay();
        }
        helper.succeedWhen(() -> {
            helper.assertTrue(count(right, Items.STONE) == 4,
                    () -> "half B has " + count(right, Items.STONE) + " stone");
            helper.assertTrue(count(left, Items.STONE) == 0, "half A untouched");
        });
    }

    /** Items are not carried while their pickup delay lasts, but are once it has run out. */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 450)
    public static void ignoresItemsWithPickupDelay(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        BlockPos chestPos = CENTER.west(3);
        helper.setBlock(chestPos, Blocks.CHEST);
        golem.tryLink(link(helper, chestPos));

        ItemEntity item = helper.spawnItem(Items.STONE, new Vec3(6.5, 1.0, 6.5));
        // A delay of 200 ticks still runs at the check at tick 100, so the stone must not be taken
        // yet; after it runs out the same stone must reach the chest.
        item.setPickUpDelay(200);
        ChestBlockEntity chest = helper.getBlockEntity(chestPos, ChestBlockEntity.class);

        helper.runAfterDelay(100, () -> {
            helper.assertTrue(!item.isRemoved() && count(chest, Items.STONE) == 0,
                    "item still on the ground at tick 100");
            // Success is polled only after tick 100, so it cannot pass before the delay check has
            // run.
            helper.succeedWhen(() -> helper.assertTrue(count(chest, Items.STONE) == 1,
                    "item eventually in the chest"));
        });
    }

    /** {@code itemsCarried} is part of the saved data: it survives saving and loading. */
    @GameTest(structure = "forge:empty9x5x9")
    public static void itemsCarriedSurvivesReload(GameTestHelper helper) {
        EndStoneGolem golem = golemAt(helper, CENTER);
        golem.setItemsCarried(3);

        TagValueOutput out =
                TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                        helper.getLevel().registryAccess());
        golem.saveWithoutId(out);
        CompoundTag tag = out.buildResult();

        EndStoneGolem reloaded =
                ModEntities.END_STONE_GOLEM.get().create(helper.getLevel(), EntitySpawnReason.LOAD);
        reloaded.load(TagValueInput.create(ProblemReporter.DISCARDING,
                helper.getLevel().registryAccess(), tag));

        helper.assertValueEqual(3, reloaded.getItemsCarried(), "itemsCarried", "reloaded");
        helper.succeed();
    }

    /** Idle, the golem hovers between 0.4 and 1.6 blocks above the floor. */
    @GameTest(structure = "forge:empty9x5x9", maxTicks = 150)
    public static void hoversAboveGroundWhenIdle(GameTestHelper helper) {
        EndStoneGolem golem = activeGolemAt(helper, CENTER);
        helper.onEachTick(() -> {
            long t = helper.getTick();
            // The first 40 ticks are skipped so the golem can settle to its hover height after
            // spawning.
            if (t < 40) return; // grace period after spawning
            // Height of the golem's position above the floor.
            double h = helper.relativeVec(golem.position()).y - 1.0;
            helper.assertTrue(h >= 0.4 && h <= 1.6, () -> "height above floor " + h + " at tick " + t);
            // Passes once every tick from 40 to 100 has stayed within 0.4 to 1.6.
            if (t >= 100) helper.succeed();
        });
    }
}
