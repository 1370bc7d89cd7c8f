/*
 * Helpers shared by the game tests. They name the empty arena structure, lay a stone floor, add a
 * survival mock player to the level and later remove it, and run fillbiome over the arena's volume
 * to set it to plains.
 */
package com.velnolio.dirtcheapgolems.gametest;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class Arena {

    public static final String STRUCTURE = "forge:empty9x5x9";

    private Arena() {
    }

    public static void floor(GameTestHelper helper) {
        helper.makeFloor(Blocks.STONE, 0);
    }

    public static ServerPlayer survivalPlayer(GameTestHelper helper, Vec3 relative) {
        ServerPlayer player = helper.makeMockServerPlayerFull(GameType.SURVIVAL);
        Vec3 pos = helper.absoluteVec(relative);
        player.setPos(pos.x, pos.y, pos.z);
        // Adding the player to the level lets world triggers see it; removePlayer undoes this.
        helper.getLevel().addNewPlayer(player);
        return player;
    }

    public static void removePlayer(GameTestHelper helper, ServerPlayer player) {
        // Removal is immediate, so the player is gone before the test's next check.
        helper.getLevel().removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
    }

    public static void rainyBiome(GameTestHelper helper) {
        BlockPos min = helper.absolutePos(BlockPos.ZERO);
        // (8, 4, 8) is the far corner of the 9x5x9 arena.
        BlockPos max = helper.absolutePos(new BlockPos(8, 4, 8));

        MinecraftServer server = helper.getLevel().getServer();
        CommandSourceStack source = server.createCommandSourceStack()
                .withLevel(helper.getLevel())
                .withSuppressedOutput();
        server.getCommands().performPrefixedCommand(source, String.format(
                "fillbiome %d %d %d %d %d %d minecraft:plains",
                Math.min(min.getX(), max.getX()),
                min.getY() - 1,
                Math.min(min.getZ(), max.getZ()),
                Math.max(min.getX(), max.getX()),
                max.getY() + 1,
                Math.max(min.getZ(), max.getZ())));
    }
}
