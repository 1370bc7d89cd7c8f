// Stand-in for the command dispatcher: knows the commands the mod runs (fillbiome).
package net.minecraft.commands;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biomes;

public class Commands {
    /** Runs one command line (a leading "/" is allowed); an unknown or malformed command throws. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        // Throws where the real dispatcher reports failures to the source.
        String[] words = command.trim().replaceFirst("^/", "").split("\\s+");
        if (words[0].equals("fillbiome") && words.length == 8) {
            Identifier biome = Identifier.parse(words[7]);
            if (!Biomes.exists(biome)) {
                throw new IllegalArgumentException("Unknown biome " + biome);
            }
            int[] c = new int[6];
            for (int i = 0; i < 6; i++) {
                c[i] = Integer.parseInt(words[i + 1]);
            }
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(c[0], c[1], c[2]), new BlockPos(c[3], c[4], c[5]))) {
                source.getLevel().setBiome(pos, biome);
            }
            return;
        }
        throw new IllegalArgumentException("Unknown or incomplete command: " + command);
    }
}
