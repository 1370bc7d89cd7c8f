// Stand-in for the invisible light block.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    public LightBlock(Settings settings) {
        super(settings, defaults());
    }

    /**
     * States hold only level, without the game's waterlogged property.
     */
    private static LinkedHashMap<Property<?>, Comparable<?>> defaults() {
        LinkedHashMap<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        map.put(LEVEL, 15);
        return map;
    }

}
