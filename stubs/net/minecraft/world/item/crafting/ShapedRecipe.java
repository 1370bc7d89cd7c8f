// Stand-in for a shaped crafting recipe read from its data JSON; the pattern may sit anywhere in the grid.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ShapedRecipe implements CraftingRecipe {
    private final List<String> pattern;
    private final Map<Character, Item> key;
    private final Item result;
    private final int count;

    private ShapedRecipe(List<String> pattern, Map<Character, Item> key, Item result, int count) {
        this.pattern = pattern;
        this.key = key;
        this.result = result;
        this.count = count;
    }

    public static ShapedRecipe fromJson(JsonObject json) {
        List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
        Map<Character, Item> key = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("key").entrySet()) {
            JsonElement value = entry.getValue();
            // Each key takes one item id, as a string or an object's item field; tags and item
            // lists, which the game accepts, are not read.
            String id = value.isJsonObject() ? value.getAsJsonObject().get("item").getAsString() : value.getAsString();
            key.put(entry.getKey().charAt(0), item(id));
        }
        JsonObject result = json.getAsJsonObject("result");
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new ShapedRecipe(pattern, key, item(result.get("id").getAsString()), count);
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int h = pattern.size();
        int w = pattern.get(0).length();
        for (int ox = 0; ox <= input.width() - w; ox++) {
            for (int oy = 0; oy <= input.height() - h; oy++) {
                // Mirrored placements never match here, unlike the game, which also tries the
                // pattern flipped left to right.
                if (matchesAt(input, ox, oy, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int ox, int oy, int w, int h) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                ItemStack stack = input.getItem(x, y);
                boolean inside = x >= ox && x < ox + w && y >= oy && y < oy + h;
                Item wanted = inside ? key.get(pattern.get(y - oy).charAt(x - ox)) : null;
                if (wanted == null ? !stack.isEmpty() : !stack.is(wanted)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return new ItemStack(result, count);
    }
}
