// Stand-in for Forge's item handler capability.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Forge's handler also reads, extracts and limits slots; only these two methods are here.
 */
public interface IItemHandler {
    int getSlots();

    /** Inserts into one slot and returns what did not fit; {@code simulate} changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
}
