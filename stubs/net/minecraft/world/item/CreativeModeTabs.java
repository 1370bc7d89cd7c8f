// Stand-in for the creative tab keys.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<Object>> TABS = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));

    public static final ResourceKey<Object> INGREDIENTS = ResourceKey.create(TABS, Identifier.withDefaultNamespace("ingredients"));
    public static final ResourceKey<Object> SPAWN_EGGS = ResourceKey.create(TABS, Identifier.withDefaultNamespace("spawn_eggs"));

    private CreativeModeTabs() {}

    /**
     * Only these two keys, far fewer than the game's tabs.
     */
    public static java.util.List<ResourceKey<Object>> all() {
        return java.util.List.of(INGREDIENTS, SPAWN_EGGS);
    }
}
