// Stand-in for an integer block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        // Minecraft rejects a negative min or a max not above min; this stub has no such checks.
        return new IntegerProperty(name, min, max);
    }

    public int getMax() {
        return max;
    }
}
