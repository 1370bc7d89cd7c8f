// Stand-in for Minecraft's random source.
package net.minecraft.util;

import java.util.Random;

/**
 * A class extending java.util.Random, unlike Minecraft, whose RandomSource is an interface.
 */
public class RandomSource extends Random {
    public RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create() {
        return new RandomSource(new Random().nextLong());
    }
}
