/*
 * The target filter shared by both projectiles: an entity qualifies only if it implements Enemy
 * and is not a player, one of this mod's golems, an iron golem or a snow golem.
 */
package com.velnolio.dirtcheapgolems.entity.projectile;

import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

final class HostileTargets {

    private HostileTargets() {
    }

    static boolean isValid(Entity entity) {
        // Each exclusion matters only for an entity that also implements Enemy.
        return entity instanceof Enemy
                && !(entity instanceof Player)
                && !(entity instanceof AbstractCheapGolem)
                && !(entity instanceof IronGolem)
                && !(entity instanceof SnowGolem);
    }
}
