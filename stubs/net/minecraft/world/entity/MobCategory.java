// Stand-in for mob categories.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Vanilla has more categories than these, each with its own spawn cap.
     */
    MONSTER, CREATURE, AMBIENT, MISC
}
