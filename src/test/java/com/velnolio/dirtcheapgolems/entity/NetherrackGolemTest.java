/*
 * Spawns a netherrack golem at 0.5, 64, 0.5 and drains its integrity until it crumbles. It then
 * counts the charcoal item entities in a box around that spot, once with no drop-chance override
 * and once with the override set to 0.0.
 */
package com.velnolio.dirtcheapgolems.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Host;

class NetherrackGolemTest {

    private static long charcoalAfterCrumbling(Double dropChanceOverride) {
        ServerLevel level = Host.newLevel();
        NetherrackGolem golem = ModEntities.NETHERRACK_GOLEM.get().create(level, EntitySpawnReason.LOAD);
        golem.setPos(0.5, 64, 0.5);
        level.addFreshEntity(golem);
        golem.setCrumbleDropChanceOverride(dropChanceOverride);
        // Consuming Integrity.MAX empties the golem whatever its current value, so it must be
        // removed at once.
        golem.consumeIntegrity(Integrity.MAX);
        assertTrue(golem.isRemoved());
        // The box reaches 4 blocks each way from the spawn point horizontally and spans y 60 to
        // 68.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-4, 60, -4, 4, 68, 4),
                item -> item.getItem().is(Items.CHARCOAL)).size();
    }

    @Test
    void crumbleHonoursTheDropChanceOverride() {
        // With null, meaning no override, exactly one charcoal is expected; with 0.0, none.
        assertEquals(1, charcoalAfterCrumbling(null));
        assertEquals(0, charcoalAfterCrumbling(0.0));
    }
}
