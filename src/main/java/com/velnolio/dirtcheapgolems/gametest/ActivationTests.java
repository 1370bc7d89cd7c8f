/*
 * Game tests for golem cores used on two-block pillars. A pillar of dirt or coarse dirt must turn
 * into one dirt golem standing at the bottom block, clear both blocks and use up the core, except
 * in creative. A mixed pillar or adventure mode must leave everything untouched. Helpers build the
 * pillar at fixed relative spots and fire the core through a mock player. Two further tests check
 * the core recipe's output and that picking up clay unlocks it.
 */
package com.velnolio.dirtcheapgolems.gametest;

import com.velnolio.dirtcheapgolems.entity.DirtGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;
import net.minecraftforge.gametest.GameTestPrefix;

@GameTestNamespace("dirtcheapgolems")
@GameTestPrefix("activation")
public final class ActivationTests {

    /**
     * The column at relative X 4, Z 4 is the centre of the 9-wide arena, and Y 1 sits just above
     * the floor.
     */
    static final BlockPos BOTTOM = new BlockPos(4, 1, 4);

    static final BlockPos TOP = BOTTOM.above();

    static void buildPillar(GameTestHelper helper, Block top, Block bottom) {
        // The floor goes down first so the pillar stands on stone.
        Arena.floor(helper);
        helper.setBlock(BOTTOM, bottom);
        helper.setBlock(TOP, top);
    }

    static ItemStack useCore(GameTestHelper helper, GameType gameType, BlockPos relativeClicked) {
        return useCore(helper, gameType, relativeClicked, false);
    }

    static ItemStack useCore(GameTestHelper helper, GameType gameType, BlockPos relativeClicked,
                             boolean sneaking) {
        // When sneaking, the full mock player is used, and it is removed from the level once the
        // core has been used.
        Player player = sneaking
                ? helper.makeMockServerPlayerFull(gameType)
                : helper.makeMockServerPlayer(gameType);
        player.setShiftKeyDown(sneaking);

        // A stack of one lets tests detect consumption as the count falling to 0.
        ItemStack stack = new ItemStack((ItemLike) ModItems.GOLEM_CORE.get(), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        BlockPos abs = helper.absolutePos(relativeClicked);
        // The click hits the top face at the block's centre, converted from relative to absolute
        // coordinates.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);
        // Calling useOn on the stack runs the core's item use logic directly, with no block
        // interaction in between.
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));

        if (sneaking) {
            Arena.removePlayer(helper, (ServerPlayer) player);
        }

        // The same stack is returned so callers can check its count after use.
        return stack;
    }

    static void assertNoGolemAndIntactPillar(GameTestHelper helper, ItemStack stack,
                                             Block top, Block bottom) {
        helper.assertEntityNotPresent((EntityType) ModEntities.DIRT_GOLEM.get());
        helper.assertBlockPresent(bottom, BOTTOM);
        helper.assertBlockPresent(top, TOP);
        // A refused activation must leave both blocks and the single core in place.
        helper.assertValueEqual(1, stack.getCount(), "core count", "core must not be consumed");
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void dirtPillarCreatesGolem(GameTestHelper helper) {
        buildPillar(helper, Blocks.DIRT, Blocks.DIRT);

        ItemStack stack = useCore(helper, GameType.SURVIVAL, TOP);

        helper.assertEntitiesPresent((EntityType) ModEntities.DIRT_GOLEM.get(), 1);

        DirtGolem golem = (DirtGolem) helper.findOneEntity((EntityType) ModEntities.DIRT_GOLEM.get());
        // The golem stands on the former bottom block, and its home is that same position.
        helper.assertValueEqual(helper.absolutePos(BOTTOM), golem.blockPosition(),
                "golem position", "golem spawns on the bottom block");
        helper.assertValueEqual(helper.absolutePos(BOTTOM), golem.getHomePos(),
                "home", "home is the bottom block");

        helper.assertBlockPresent(Blocks.AIR, BOTTOM);
        helper.assertBlockPresent(Blocks.AIR, TOP);

        // Survival use drops the one-item stack to 0.
        helper.assertValueEqual(0, stack.getCount(), "core count", "one core consumed");

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void clickingBottomBlockAlsoWorks(GameTestHelper helper) {
        buildPillar(helper, Blocks.DIRT, Blocks.DIRT);

        // Clicking either block of the pillar activates it.
        useCore(helper, GameType.SURVIVAL, BOTTOM);

        helper.assertEntitiesPresent((EntityType) ModEntities.DIRT_GOLEM.get(), 1);
        helper.assertBlockPresent(Blocks.AIR, BOTTOM);
        helper.assertBlockPresent(Blocks.AIR, TOP);

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void coarseDirtMixedWithDirtWorks(GameTestHelper helper) {
        // Coarse dirt over dirt still counts as a dirt pillar.
        buildPillar(helper, Blocks.COARSE_DIRT, Blocks.DIRT);

        useCore(helper, GameType.SURVIVAL, TOP);

        helper.assertEntitiesPresent((EntityType) ModEntities.DIRT_GOLEM.get(), 1);

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void mixedPillarDoesNothing(GameTestHelper helper) {
        // Dirt over sand is a mismatch, so nothing happens.
        buildPillar(helper, Blocks.DIRT, Blocks.SAND);

        ItemStack stack = useCore(helper, GameType.SURVIVAL, TOP);

        assertNoGolemAndIntactPillar(helper, stack, Blocks.DIRT, Blocks.SAND);

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void creativeDoesNotConsumeCore(GameTestHelper helper) {
        buildPillar(helper, Blocks.DIRT, Blocks.DIRT);

        ItemStack stack = useCore(helper, GameType.CREATIVE, TOP);

        helper.assertEntitiesPresent((EntityType) ModEntities.DIRT_GOLEM.get(), 1);
        // In creative the golem still spawns, but the core count stays at 1.
        helper.assertValueEqual(1, stack.getCount(), "core count", "creative keeps the core");

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void coreRecipeYieldsTwo(GameTestHelper helper) {
        ItemStack e = ItemStack.EMPTY;
        ItemStack c = new ItemStack(Items.CLAY_BALL);
        ItemStack r = new ItemStack(Items.REDSTONE);
        // A plus shape: clay on the four edges, redstone in the centre, empty corners.
        CraftingInput input = CraftingInput.of(3, 3,
                List.of(e, c, e,
                        c, r, c,
                        e, c, e));

        Optional<RecipeHolder<CraftingRecipe>> recipe = helper.getLevel().recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel());
        helper.assertTrue(recipe.isPresent(), "golem core recipe should match");

        // The result is built from the matched recipe so its item and count can be checked.
        ItemStack result = ((CraftingRecipe) recipe.get().value()).assemble(input);
        helper.assertTrue(result.is((Item) ModItems.GOLEM_CORE.get()), "result should be a golem core");
        helper.assertValueEqual(2, result.getCount(), "result count", "recipe yields 2");

        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void clayUnlocksCoreRecipe(GameTestHelper helper) {
        ResourceKey<Recipe<?>> recipe = ResourceKey.create(Registries.RECIPE,
                Identifier.fromNamespaceAndPath("dirtcheapgolems", "golem_core"));

        // A real survival player is added to the level at the centre of the bottom block's column.
        ServerPlayer player = Arena.survivalPlayer(helper, new Vec3(4.5D, 1.0D, 4.5D));
        helper.assertFalse(player.getRecipeBook().contains(recipe),
                "recipe should start locked");

        ItemStack clay = new ItemStack(Items.CLAY_BALL);
        // The copy goes into the inventory, while the original stack is what the trigger receives.
        player.getInventory().add(clay.copy());
        // Firing the inventory-changed trigger directly means any criterion that waits for clay is
        // checked now, before the lookup below.
        CriteriaTriggers.INVENTORY_CHANGED.trigger(player, player.getInventory(), clay);

        // The result is read first and the player removed before asserting, so a failed assertion
        // cannot leave the player in the level.
        boolean unlocked = player.getRecipeBook().contains(recipe);
        Arena.removePlayer(helper, player);

        helper.assertTrue(unlocked, "picking up clay should unlock the golem core recipe");
        helper.succeed();
    }

    @GameTest(structure = Arena.STRUCTURE)
    public static void adventureModeCannotActivate(GameTestHelper helper) {
        buildPillar(helper, Blocks.DIRT, Blocks.DIRT);

        // In adventure mode the core must neither spawn a golem nor be consumed.
        ItemStack stack = useCore(helper, GameType.ADVENTURE, TOP);

        assertNoGolemAndIntactPillar(helper, stack, Blocks.DIRT, Blocks.DIRT);

        helper.succeed();
    }
}
