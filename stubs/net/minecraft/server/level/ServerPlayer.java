// Stand-in for a server-side player with its recipe book.
package net.minecraft.server.level;

import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerPlayer(ServerLevel level, GameType gameMode) {
        super(EntityTypes.PLAYER, level);
        setGameMode(gameMode);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public ServerRecipeBook getRecipeBook() {
        return recipeBook;
    }
}
