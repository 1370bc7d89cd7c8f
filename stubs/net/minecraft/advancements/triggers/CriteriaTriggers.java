// Stand-in for the advancement triggers the mod fires.
package net.minecraft.advancements.triggers;

public final class CriteriaTriggers {
    public static final InventoryChangeTrigger INVENTORY_CHANGED = new InventoryChangeTrigger();

    private CriteriaTriggers() {}
}
