// Stand-in for the local difficulty passed to spawns.
package net.minecraft.world;

public class DifficultyInstance {
}
