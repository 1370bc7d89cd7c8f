// Stand-in for per-group spawn data.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
