// Stand-in for the vanilla items the mod and its tests use; every block with an item form gets a block item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these items exist here; any other id is absent from the item registry, unlike the game.
 */
public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COARSE_DIRT = block(Blocks.COARSE_DIRT);
    public static final Item FARMLAND = block(Blocks.FARMLAND);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item RED_SAND = block(Blocks.RED_SAND);
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item BASALT = block(Blocks.BASALT);
    public static final Item POLISHED_BASALT = block(Blocks.POLISHED_BASALT);
    public static final Item DEEPSLATE = block(Blocks.DEEPSLATE);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item BARRIER = block(Blocks.BARRIER);
    public static final Item LIGHT = block(Blocks.LIGHT);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item WHEAT_SEEDS = item("wheat_seeds", 64);
    public static final Item WHEAT = item("wheat", 64);
    public static final Item POTATO = item("potato", 64);
    public static final Item CHARCOAL = item("charcoal", 64);
    public static final Item FLINT = item("flint", 64);
    public static final Item CLAY_BALL = item("clay_ball", 64);
    public static final Item REDSTONE = item("redstone", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item SNOWBALL = item("snowball", 16);
    public static final Item FIRE_CHARGE = item("fire_charge", 64);
    public static final Item IRON_HELMET = item("iron_helmet", 1);

    private Items() {}

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }

    private static Item block(Block block) {
        String name = block.builtInId().getPath();
        Item item = new BlockItem(block, new Item.Properties().setId(key(name)));
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
        return item;
    }

    private static Item item(String name, int stackSize) {
        Item item = new Item(new Item.Properties().setId(key(name)).stacksTo(stackSize));
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
        return item;
    }
}
