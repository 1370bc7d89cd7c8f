// Stand-in for a level's game rules: only the boolean rules the mod's code reads.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing", "minecraft:mob_griefing", true);
    /**
     * Only mobGriefing exists here; the game has many more rules.
     */
    private static final Key[] ALL = {RULE_MOBGRIEFING};

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        return values.getOrDefault(key, key.defaultValue());
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }

    /** A rule by its name, old ("mobGriefing") or namespaced ("minecraft:mob_griefing"). */
    public static Key byName(String name) {
        for (Key key : ALL) {
            if (key.name().equals(name) || key.id().equals(name) || key.id().equals("minecraft:" + name)) {
                return key;
            }
        }
        throw new IllegalArgumentException("Unknown game rule " + name);
    }

    public record Key(String name, String id, boolean defaultValue) {
    }
}
