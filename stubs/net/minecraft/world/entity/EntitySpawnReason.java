// Stand-in for the reasons an entity is spawned.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    /**
     * Minecraft's enum has more reasons, such as SPAWNER and BREEDING.
     */
    NATURAL, COMMAND, SPAWN_ITEM_USE, MOB_SUMMONED, LOAD, TRIGGERED, STRUCTURE, EVENT
}
