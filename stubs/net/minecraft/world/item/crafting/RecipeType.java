// Stand-in for recipe types.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    /**
     * Only crafting exists here; the game also has smelting and other types.
     */
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
