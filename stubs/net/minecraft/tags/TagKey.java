// Stand-in for Minecraft's tag key: contents come from built-in lists or from data/<ns>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> CONTENTS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Built-in tag contents of the stand-in's own game data. */
    public static <T> TagKey<T> builtIn(ResourceKey<? extends Registry<T>> registry, Identifier location, Identifier... values) {
        TagKey<T> key = new TagKey<>(registry, location);
        CONTENTS.put(key, Set.of(values));
        return key;
    }

    /**
     * Minecraft's TagKey has no contains, since its members are resolved through a registry; here
     * the contents are cached per key on first use and never reloaded.
     */
    public boolean contains(Identifier id) {
        return CONTENTS.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<Identifier> load(TagKey<?> key) {
        Set<Identifier> result = new HashSet<>();
        String path = "data/" + key.location.getNamespace() + "/tags/" + key.registry.identifier().getPath()
                + "/" + key.location.getPath() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return result; // a missing tag file is an empty tag
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement value : json.getAsJsonArray("values")) {
                // Each entry must be a string; Minecraft's tag files also allow objects with id
                // and required fields.
                String text = value.getAsString();
                if (text.startsWith("#")) {
                    result.addAll(load(new TagKey<>(key.registry, Identifier.parse(text.substring(1)))));
                } else {
                    result.add(Identifier.parse(text));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }
}
