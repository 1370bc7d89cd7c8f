// Stand-in for Minecraft's compound tag: an ordered map of saved values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Only nested compound tags are copied here, so other values such as int arrays stay
        // shared, whereas Minecraft's copy copies every tag.
        values.forEach((k, v) -> copy.put(k, v instanceof CompoundTag c ? c.copy() : v));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
