/*
 * Creates basalt golems in a fresh server level from Host. The first check loads saved data
 * holding an unknown mode and an unregistered source block and expects the GUARD and basalt
 * fallbacks. The second checks absorbCost, which charges a small fireball 6 and a snowball, as an
 * ordinary projectile, 4.
 */
package com.velnolio.dirtcheapgolems.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

class BasaltGolemTest {

    @Test
    void unknownSavedModeAndBlockFallBackToGuardAndBasalt() {
        ServerLevel level = Host.newLevel();
        CompoundTag tag = new CompoundTag();
        tag.put("Mode", "DANCE");
        // DANCE is not a ShieldMode and this block id is not registered, so loading must fall back
        // on both rather than fail.
        tag.put("SourceBlock", "minecraft:no_such_block");
        BasaltGolem golem = ModEntities.BASALT_GOLEM.get().create(level, EntitySpawnReason.LOAD);
        // ProblemReporter.DISCARDING drops any problems reported while reading, so the test judges
        // only the state the golem ends up in.
        golem.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));

        assertEquals(ShieldMode.GUARD, golem.getMode());
        assertEquals(Blocks.BASALT, golem.getSourceBlock().getBlock());
    }

    @Test
    void smallFireballsAndOtherProjectilesHaveTheirOwnCosts() {
        ServerLevel level = Host.newLevel();
        BasaltGolem golem = ModEntities.BASALT_GOLEM.get().create(level, EntitySpawnReason.LOAD);
        // The skeleton only gives both projectiles an owner; it is never added to the level.
        Skeleton shooter = EntityTypes.SKELETON.create(level, EntitySpawnReason.LOAD);

        assertEquals(6, golem.absorbCost(new SmallFireball(level, shooter, Vec3.ZERO)));
        assertEquals(4, golem.absorbCost(new Snowball(level, shooter, new ItemStack(Items.SNOWBALL))));
    }
}
