/*
 * Game tests for the golem core's right-click handling in survival mode. Each test builds a small
 * setup in the empty 9x5x9 structure, gives the core to a player (usually by calling helpers from
 * other test classes), and then checks the core's stored GlobalPos link, its stack count, or which
 * golems exist. The sneaking cases cover clicking a dirt pillar, a chest, stone, the air and a
 * dirt golem. A final test checks that a non-sneaking click still creates a golem. The link and
 * linkedCore helpers both convert structure-relative positions to absolute ones, so stored links
 * and expected links are comparable.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.item.GolemCoreItem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

/**
 * Right-click command interactions: sneak-dump to clear, sneak-click to link,
 * plain clicks on blocks and golems passing through to their own logic.
 */
@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("command")
public final class CommandTests {

    /**
     * Builds the link value that the core is expected to hold. The relative position is resolved
     * to absolute coordinates in the test level's dimension, because the tests compare it by value
     * against GolemCoreItem.getLink.
     */
    private static GlobalPos link(final GameTestHelper helper, final BlockPos relative) {
        return GlobalPos.of(helper.getLevel().dimension(), helper.absolutePos(relative));
    }

    /**
     * Returns a fresh single-item core that is already linked to relative (1,1,1), so the tests
     * that clear or keep a link start with a non-null link.
     */
    private static ItemStack linkedCore(final GameTestHelper helper) {
        final ItemStack stack = new ItemStack(ModItems.GOLEM_CORE.get());
        GolemCoreItem.setLink(stack, link(helper, new BlockPos(1, 1, 1)));
        return stack;
    }

    /**
     * The last argument to useCore is true here, while normalClickStillActivates passes false.
     * With true, the same dirt-on-dirt pillar must stay intact and no golem may appear.
     */
    @GameTest(structure = "forge:empty9x5x9")
    public static void sneakingOnPillarDoesNothing(final GameTestHelper helper) {
        ActivationTests.buildPillar(helper, Blocks.DIRT, Blocks.DIRT);
        final ItemStack core = ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP, true);
        ActivationTests.assertNoGolemAndIntactPillar(helper, core, Blocks.DIRT, Blocks.DIRT);
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void sneakingOnChestStoresLink(final GameTestHelper helper) {
        Arena.floor(helper);
        helper.setBlock(ActivationTests.BOTTOM, Blocks.CHEST);
        // The chest sits at BOTTOM on the floor, and the sneaking click targets that block
        // directly.
        final ItemStack core = ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.BOTTOM, true);

        helper.assertValueEqual(link(helper, ActivationTests.BOTTOM), GolemCoreItem.getLink(core),
                "link", "core stores the chest position");
        // Linking must leave the core in hand. A count of 1 shows that the stack was not shrunk.
        helper.assertValueEqual(1, core.getCount(), "core count", "core must not be consumed");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void sneakingOnStoneDoesNotLink(final GameTestHelper helper) {
        Arena.floor(helper);
        // Relative (2,0,2) is a floor block laid by Arena.floor, so the click lands on plain
        // stone-type floor rather than a chest.
        final ItemStack core = ActivationTests.useCore(helper, GameType.SURVIVAL, new BlockPos(2, 0, 2), true);
        helper.assertTrue(GolemCoreItem.getLink(core) == null, "stone must not be linkable");
        helper.succeed();
    }

    /**
     * When xRot is 0 (looking level), the player is put at height 30, well above the floor, so the
     * view ray finds no block. Any other pitch puts the player at height 1, just above the floor.
     * The player is also made to sneak and hold the given stack in the main hand.
     */
    private static ServerPlayer sneakingPlayerLooking(final GameTestHelper helper, final float xRot, final ItemStack stack) {
        final ServerPlayer player = Arena.survivalPlayer(helper, new Vec3(4.5D, xRot == 0.0F ? 30.0D : 1.0D, 0.5D));
        player.setShiftKeyDown(true);
        player.setYRot(0.0F);
        player.setXRot(xRot); // level = miss, straight down = looking at a block
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, stack);
        return player;
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void sneakingInAirClearsLink(final GameTestHelper helper) {
        Arena.floor(helper);
        final ItemStack core = linkedCore(helper);
        final ServerPlayer player = sneakingPlayerLooking(helper, 0.0F, core);
        // Guards the test's meaning: without a link to start with, a null link afterwards would
        // prove nothing.
        helper.assertTrue(GolemCoreItem.getLink(core) != null, "precondition: core is linked");

        // The core's use() is called directly, with no block context, which stands for a click
        // into the air.
        core.use(helper.getLevel(), player, net.minecraft.world.InteractionHand.MAIN_HAND);
        Arena.removePlayer(helper, player);

        helper.assertTrue(GolemCoreItem.getLink(core) == null, "link should be cleared");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void sneakingOnStoneKeepsLink(final GameTestHelper helper) {
        // Sneak-clicking a plain block must not clear the link; only a click into the air does.
        Arena.floor(helper);
        final ItemStack core = linkedCore(helper);
        final GlobalPos before = GolemCoreItem.getLink(core);
        final ServerPlayer player = sneakingPlayerLooking(helper, 90.0F, core);

        // Targets the floor block at relative (4,0,0), the same x 4.5 / z 0.5 column passed to
        // sneakingPlayerLooking, and hits its top face.
        final BlockPos abs = helper.absolutePos(new BlockPos(4, 0, 0));
        final BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);
        final InteractionResult result = core.useOn(new UseOnContext(player, net.minecraft.world.InteractionHand.MAIN_HAND, hit));
        // The block click has to pass without consuming the action. Only then does the following
        // use() call reproduce the fall-through that a real click would cause.
        helper.assertFalse(result.consumesAction(), "stone click should pass");

        // use() runs after useOn, in that order, so both halves of one right-click are exercised.
        // The link must survive both.
        core.use(helper.getLevel(), player, net.minecraft.world.InteractionHand.MAIN_HAND);
        Arena.removePlayer(helper, player);

        helper.assertValueEqual(before, GolemCoreItem.getLink(core), "link", "link kept after clicking stone");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void commandOnDirtGolemIsIgnored(final GameTestHelper helper) {
        Arena.floor(helper);
        final DirtGolem golem = helper.spawn(ModEntities.DIRT_GOLEM.get(), new BlockPos(2, 1, 2));
        final Player player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        player.setShiftKeyDown(true);
        final ItemStack core = linkedCore(helper);
        final GlobalPos before = GolemCoreItem.getLink(core);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, core);

        // The interaction goes through the player's entity-interaction path, not the item
        // directly. This checks that the golem's own handling runs and the core's link logic is
        // not triggered.
        player.interactOn(golem, net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.phys.Vec3.ZERO);

        helper.assertValueEqual(before, GolemCoreItem.getLink(core), "link", "link is unchanged");
        helper.assertValueEqual(1, core.getCount(), "core count", "core must not be consumed");
        // Checked with >= 99 rather than equality, which allows at most one point below the full
        // 100 over the test's duration.
        helper.assertTrue(golem.getIntegrity() >= 99, "golem integrity untouched");
        helper.succeed();
    }

    @GameTest(structure = "forge:empty9x5x9")
    public static void normalClickStillActivates(final GameTestHelper helper) {
        ActivationTests.buildPillar(helper, Blocks.DIRT, Blocks.DIRT);
        // Passing false as the last argument gives the non-sneaking click. Exactly one dirt golem
        // must then be present.
        ActivationTests.useCore(helper, GameType.SURVIVAL, ActivationTests.TOP, false);
        helper.assertEntitiesPresent(com.velnolio.dirtcheapgolems.registry.ModEntities.DIRT_GOLEM.get(), 1);
        helper.succeed();
    }
}
