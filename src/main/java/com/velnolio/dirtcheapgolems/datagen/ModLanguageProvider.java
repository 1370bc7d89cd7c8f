/*
 * Builds the translations for one locale from a single shared list of entries. Each entry passes
 * both the English and the Portuguese text to t, which picks one by a flag fixed at construction.
 * The same list therefore gives en_us and pt_br files with identical keys. The constructor is
 * private, so instances come only from the english and portuguese factories.
 */
package com.velnolio.dirtcheapgolems.datagen;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.registry.ModEffects;
import com.velnolio.dirtcheapgolems.registry.ModEntities;
import com.velnolio.dirtcheapgolems.registry.ModItems;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.LanguageProvider;

/**
 * Generates the en_us and pt_br language files from a single list of keys.
 */
public final class ModLanguageProvider extends LanguageProvider
{
    /**
     * True only for the pt_br locale; any other locale gets the English text.
     */
    private final boolean portuguese;

    private ModLanguageProvider(PackOutput output, String locale)
    {
        super(output, DirtCheapGolems.MOD_ID, locale);
        // Exact, case-sensitive comparison, so a locale spelled "pt_BR" would produce English
        // text.
        this.portuguese = locale.equals("pt_br");
    }

    public static ModLanguageProvider english(PackOutput output)
    {
        return new ModLanguageProvider(output, "en_us");
    }

    public static ModLanguageProvider portuguese(PackOutput output)
    {
        return new ModLanguageProvider(output, "pt_br");
    }

    /**
     * For example, t("Golem Core", "Núcleo de Golem") returns "Núcleo de Golem" in the pt_br
     * provider and "Golem Core" in the en_us one. Every entry needs both texts, or one file would
     * differ from the other.
     */
    private String t(String en, String pt)
    {
        return portuguese ? pt : en;
    }

    @Override
    protected void addTranslations()
    {
        // --- Golem Core ---
        addItem(ModItems.GOLEM_CORE, t("Golem Core", "Núcleo de Golem"));

        // --- Dirt golem ---
        addEntityType(ModEntities.DIRT_GOLEM, t("Dirt Golem", "Golem de Terra"));
        // addItem and addEntityType take the translation key from the registered object, so only
        // the display text is given here.
        addItem(ModItems.DIRT_GOLEM_SPAWN_EGG, t("Dirt Golem Spawn Egg", "Ovo Gerador de Golem de Terra"));

        // --- Sand, nether & End golems ---
        addEntityType(ModEntities.SAND_GOLEM, t("Sand Golem", "Golem de Areia"));
        addItem(ModItems.SAND_GOLEM_SPAWN_EGG, t("Sand Golem Spawn Egg", "Ovo Gerador de Golem de Areia"));
        addEntityType(ModEntities.NETHERRACK_GOLEM, t("Netherrack Golem", "Golem de Netherrack"));
        // Each golem gets a matching entity name and spawn egg name, and both languages list them
        // in the same order.
        addItem(ModItems.NETHERRACK_GOLEM_SPAWN_EGG,
            t("Netherrack Golem Spawn Egg", "Ovo Gerador de Golem de Netherrack"));
        addEntityType(ModEntities.END_STONE_GOLEM, t("End Stone Golem", "Golem de End Stone"));
        addItem(ModItems.END_STONE_GOLEM_SPAWN_EGG,
            t("End Stone Golem Spawn Egg", "Ovo Gerador de Golem de End Stone"));

        // End Stone golem feedback and Golem Core link messages.
        add("message.dirtcheapgolems.end_stone.linked", t("Linked", "Vinculado"));
        // Keys passed to add are spelled out by hand and must match the keys that the game code
        // looks up. Forge's LanguageProvider throws on a duplicate key.
        add("message.dirtcheapgolems.end_stone.too_far", t("Too far from home", "Muito longe da casa"));
        add("message.dirtcheapgolems.end_stone.other_dimension", t("Another dimension", "Outra dimensão"));
        add("message.dirtcheapgolems.end_stone.no_inventory", t("No inventory", "Sem inventário"));
        // %s is filled by the caller with one argument when the message is shown.
        add("message.dirtcheapgolems.core.linked", t("Linked to %s", "Vinculado a %s"));
        add("message.dirtcheapgolems.core.unlinked", t("Link cleared", "Vínculo removido"));
        // Tooltip of a linked core.
        add("tooltip.dirtcheapgolems.core.linked", t("Linked to: %s, %s, %s (%s)", "Vinculado a: %s, %s, %s (%s)"));

        // --- Gravel, basalt & shards ---
        addEntityType(ModEntities.GRAVEL_GOLEM, t("Gravel Golem", "Golem de Cascalho"));
        addItem(ModItems.GRAVEL_GOLEM_SPAWN_EGG, t("Gravel Golem Spawn Egg", "Ovo Gerador de Golem de Cascalho"));
        addEntityType(ModEntities.BASALT_GOLEM, t("Basalt Golem", "Golem de Basalto"));
        addItem(ModItems.BASALT_GOLEM_SPAWN_EGG, t("Basalt Golem Spawn Egg", "Ovo Gerador de Golem de Basalto"));
        // Basalt golem command feedback.
        add("message.dirtcheapgolems.basalt.not_yours", t("This golem isn't yours", "Este golem não é seu"));
        // One key per mode; the text shows which mode the basalt golem has switched to.
        add("message.dirtcheapgolems.basalt.mode.follow", t("Following", "Seguindo"));
        add("message.dirtcheapgolems.basalt.mode.guard", t("Guarding", "Guardando"));
        // Shards and blasts are entity types, so they are named with addEntityType even though
        // they are not golems.
        addEntityType(ModEntities.FLINT_SHARD, t("Flint Shard", "Estilhaço de Sílex"));
        addEntityType(ModEntities.SAND_BLAST, t("Sand Blast", "Rajada de Areia"));

        // --- Effects ---
        addEffect(ModEffects.SAND_IN_EYES, t("Sand in Eyes", "Areia nos Olhos"));
    }
}
