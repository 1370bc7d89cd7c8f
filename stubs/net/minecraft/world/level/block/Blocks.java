// Stand-in for the vanilla blocks the mod and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = register("air", new Block(air()));
    public static final Block STONE = register("stone", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block DIRT = register("dirt", new Block(Block.Settings.solid(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Block.Settings.solid(SoundType.GRAVEL)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Block.Settings.solid(SoundType.GRAVEL).height(0.9375)));
    public static final Block SAND = register("sand", new Block(Block.Settings.solid(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Block.Settings.solid(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Block.Settings.solid(SoundType.GRAVEL)));
    public static final Block NETHERRACK = register("netherrack", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block END_STONE = register("end_stone", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block BASALT = register("basalt", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block POLISHED_BASALT = register("polished_basalt", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Block.Settings.solid(SoundType.STONE)));
    public static final Block GLASS = register("glass", new Block(Block.Settings.solid(SoundType.GLASS).seeThrough()));
    public static final Block BARRIER = register("barrier", new Block(Block.Settings.solid(SoundType.STONE).seeThrough()));
    public static final Block LIGHT = register("light", new LightBlock(Block.Settings.empty()));
    /**
     * Water here is a plain block with no fluid level, flow or states, unlike the game's liquid
     * block.
     */
    public static final Block WATER = register("water", new Block(water()));
    public static final Block CHEST = register("chest", new ChestBlock(Block.Settings.solid(SoundType.WOOD).height(0.875)));
    public static final Block WHEAT = register("wheat",
            new CropBlock(crop(), () -> Items.WHEAT_SEEDS, () -> Items.WHEAT, 1, 1));
    public static final Block POTATOES = register("potatoes",
            new CropBlock(crop(), () -> Items.POTATO, () -> Items.POTATO, 1, 4));

    private Blocks() {}

    private static Block.Settings air() {
        Block.Settings s = Block.Settings.empty();
        s.air = true;
        return s;
    }

    private static Block.Settings water() {
        Block.Settings s = Block.Settings.empty();
        s.water = true;
        s.transparentToSky = false;
        return s;
    }

    private static Block.Settings crop() {
        Block.Settings s = Block.Settings.solid(SoundType.CROP).noCollision();
        s.transparentToSky = true;
        return s;
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
        return block;
    }
}
