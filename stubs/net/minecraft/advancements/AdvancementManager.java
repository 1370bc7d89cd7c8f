// Stand-in for the server's advancements: the inventory_changed criteria and their recipe rewards.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public class AdvancementManager {
    private final List<Advancement> advancements = new ArrayList<>();

    /** Reads each advancement's inventory_changed criteria (item ids) and its recipe rewards. */
    public AdvancementManager(Map<Identifier, JsonObject> data) {
        data.values().forEach(json -> {
            List<Set<Identifier>> itemCriteria = new ArrayList<>();
            for (Map.Entry<String, JsonElement> criterion : json.getAsJsonObject("criteria").entrySet()) {
                JsonObject c = criterion.getValue().getAsJsonObject();
                // Vanilla grants an advancement only once its requirements are met and records
                // that, whereas this stub reads only inventory_changed criteria.
                if (Identifier.parse(c.get("trigger").getAsString()).equals(Identifier.withDefaultNamespace("inventory_changed"))) {
                    Set<Identifier> items = new HashSet<>();
                    for (JsonElement predicate : c.getAsJsonObject("conditions").getAsJsonArray("items")) {
                        JsonElement ids = predicate.getAsJsonObject().get("items");
                        for (JsonElement item : ids.isJsonArray() ? ids.getAsJsonArray().asList() : List.of(ids)) {
                            items.add(Identifier.parse(item.getAsString()));
                        }
                    }
                    itemCriteria.add(items);
                }
            }
            List<ResourceKey<Recipe<?>>> recipes = new ArrayList<>();
            JsonObject rewards = json.getAsJsonObject("rewards");
            if (rewards != null && rewards.has("recipes")) {
                for (JsonElement recipe : rewards.getAsJsonArray("recipes")) {
                    recipes.add(ResourceKey.create(Registries.RECIPE, Identifier.parse(recipe.getAsString())));
                }
            }
            advancements.add(new Advancement(itemCriteria, recipes));
        });
    }

    /** A player's inventory changed: grants every advancement with a criterion the stack meets. */
    public void inventoryChanged(ServerPlayer player, ItemStack stack) {
        Identifier item = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (Advancement advancement : advancements) {
            // Unlike vanilla, this stub pays the recipe rewards whenever any one criterion lists
            // the item, ignoring counts, other predicate fields and requirements, and again on
            // every call.
            if (advancement.itemCriteria().stream().anyMatch(items -> items.contains(item))) {
                advancement.recipes().forEach(player.getRecipeBook()::add);
            }
        }
    }

    private record Advancement(List<Set<Identifier>> itemCriteria, List<ResourceKey<Recipe<?>>> recipes) {
    }
}
