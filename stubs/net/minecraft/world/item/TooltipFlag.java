// Stand-in for the tooltip detail flag.
package net.minecraft.world.item;

/**
 * An enum here; in the game TooltipFlag is an interface with NORMAL and ADVANCED constants.
 */
public enum TooltipFlag {
    NORMAL, ADVANCED
}
