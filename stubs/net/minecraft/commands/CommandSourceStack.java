// Stand-in for who runs a command and where.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

public record CommandSourceStack(MinecraftServer server, @Nullable ServerLevel level, boolean suppressedOutput) {
    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, level, suppressedOutput);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, level, true);
    }

    /**
     * Null here when the source was built without a level, unlike Minecraft's source, which always
     * has one.
     */
    public ServerLevel getLevel() {
        return level;
    }
}
