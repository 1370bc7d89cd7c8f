// Stand-in for the biomes the stand-in knows, with whether it rains in them.
package net.minecraft.world.level.biome;

import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Biomes {
    public static final Identifier PLAINS = Identifier.withDefaultNamespace("plains");
    private static final Map<Identifier, Boolean> PRECIPITATION = Map.of(
            PLAINS, true,
            Identifier.withDefaultNamespace("forest"), true,
            Identifier.withDefaultNamespace("desert"), false,
            Identifier.withDefaultNamespace("the_void"), false,
            Identifier.withDefaultNamespace("nether_wastes"), false);

    private Biomes() {}

    /**
     * Only these five biomes are known here; any other identifier counts as unknown and rainless.
     */
    public static boolean exists(Identifier biome) {
        return PRECIPITATION.containsKey(biome);
    }

    public static boolean hasRain(Identifier biome) {
        return PRECIPITATION.getOrDefault(biome, false);
    }
}
