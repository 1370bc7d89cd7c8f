// Stand-in for a crop: grows through AGE 0..7; a mature crop drops its produce and seeds.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unlike the game's crop, nothing here grows the crop on random ticks or with bone meal.
 */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    private final Supplier<Item> seed;
    private final Supplier<Item> produce;
    private final int minProduce;
    private final int maxProduce;

    /** Produce count is uniform in min..max; the seed item is also what replants it. */
    public CropBlock(Settings settings, Supplier<Item> seed, Supplier<Item> produce, int minProduce, int maxProduce) {
        super(settings, defaults());
        this.seed = seed;
        this.produce = produce;
        this.minProduce = minProduce;
        this.maxProduce = maxProduce;
    }

    private static LinkedHashMap<Property<?>, Comparable<?>> defaults() {
        LinkedHashMap<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        map.put(AGE, 0);
        return map;
    }

    public int getMaxAge() {
        return 7;
    }

    public int getAge(BlockState state) {
        return state.getValue(AGE);
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(AGE, age);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state) {
        return new ItemStack(seed.get());
    }

    @Override
    public List<ItemStack> drops(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        if (!isMaxAge(state)) {
            drops.add(new ItemStack(seed.get()));
            return drops;
        }
        // Counts are drawn uniformly here rather than from the game's loot tables, so fortune has
        // no effect.
        int count = minProduce + random.nextInt(maxProduce - minProduce + 1);
        drops.add(new ItemStack(produce.get(), count));
        if (seed.get() != produce.get()) {
            drops.add(new ItemStack(seed.get(), 1 + random.nextInt(3)));
        }
        return drops;
    }
}
