// Stand-in for the server's recipes, loaded from the data packs.
package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes;

    public RecipeManager(Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes) {
        this.recipes = recipes;
    }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (Map.Entry<ResourceKey<Recipe<?>>, Recipe<?>> entry : recipes.entrySet()) {
            Recipe<?> recipe = entry.getValue();
            if (recipe.getType() == type && ((Recipe<I>) recipe).matches(input, level)) {
                return Optional.of(new RecipeHolder<>(entry.getKey(), (T) recipe));
            }
        }
        return Optional.empty();
    }
}
