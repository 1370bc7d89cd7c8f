/*
 * Boots the host and links a golem core to a position in the Nether. The tooltip must then have a
 * second, linked line whose arguments are x, y, z and the dimension id, and the stack must get a
 * glint override. Linking to null must remove both the line and the glint.
 */
package com.velnolio.dirtcheapgolems.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.velnolio.dirtcheapgolems.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.Host;

class GolemCoreItemTest {

    @Test
    void linkShowsInTheTooltipAndGlintUntilCleared() {
        Host.boot();
        ItemStack core = new ItemStack(ModItems.GOLEM_CORE.get());
        GolemCoreItem.setLink(core, GlobalPos.of(Level.NETHER, new BlockPos(1, -2, 3)));

        // The tooltip is built with an empty context and no player.
        List<Component> lines = core.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        assertEquals(2, lines.size());
        assertEquals("tooltip.dirtcheapgolems.core.linked", lines.get(1).getKey());
        // The arguments come in the order x, y, z and then dimension id, and the negative y is
        // kept as it is.
        assertEquals(List.of(1, -2, 3, "minecraft:the_nether"), lines.get(1).getArgs());
        assertEquals(Boolean.TRUE, core.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));

        GolemCoreItem.setLink(core, null);
        assertEquals(1, core.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).size());
        // Clearing the link removes the glint component entirely; it is not set to false.
        assertNull(core.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }
}
