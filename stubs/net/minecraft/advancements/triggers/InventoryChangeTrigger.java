// Stand-in for the inventory_changed trigger: hands the change to the server's advancements.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryChangeTrigger {
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack stack) {
        player.serverLevel().getServer().getAdvancements().inventoryChanged(player, stack);
    }
}
