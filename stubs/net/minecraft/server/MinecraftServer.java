// Stand-in for the game server: its data (recipes, advancements), commands and levels.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipes;
    private final AdvancementManager advancements;
    private final Commands commands = new Commands();

    public MinecraftServer(RecipeManager recipes, AdvancementManager advancements) {
        this.recipes = recipes;
        this.advancements = advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public AdvancementManager getAdvancements() {
        return advancements;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, false);
    }
}
