// Stand-in item handler over one or more container block entities, slot after slot.
package net.minecraftforge.items;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

public class ContainerItemHandler implements IItemHandler {
    private final List<BaseContainerBlockEntity> parts;

    public ContainerItemHandler(List<BaseContainerBlockEntity> parts) {
        this.parts = parts;
    }

    @Override
    public int getSlots() {
        return parts.stream().mapToInt(BaseContainerBlockEntity::getContainerSize).sum();
    }

    private BaseContainerBlockEntity partOf(int[] slot) {
        for (BaseContainerBlockEntity part : parts) {
            if (slot[0] < part.getContainerSize()) {
                return part;
            }
            slot[0] -= part.getContainerSize();
        }
        throw new IndexOutOfBoundsException("slot");
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int[] local = {slot};
        BaseContainerBlockEntity part = partOf(local);
        ItemStack existing = part.getItem(local[0]);
        int limit = Math.min(part.getMaxStackSize(), stack.getMaxStackSize());
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(existing, stack)) {
                return stack;
            }
            limit -= existing.getCount();
        }
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.getCount());
        if (!simulate) {
            if (existing.isEmpty()) {
                part.setItem(local[0], stack.copyWithCount(moved));
            } else {
                existing.grow(moved);
            }
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }
}
