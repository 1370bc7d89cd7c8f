/*
 * Chooses a Mob target within follow range that passes the targeting conditions. It prefers the
 * lowest block Y, and breaks ties by the shortest squared distance to this mob.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class LowestFirstTargetGoal extends NearestAttackableTargetGoal<Mob> {

    public LowestFirstTargetGoal(Mob mob, int randomInterval, boolean mustSee,
                                 TargetingConditions.Selector selector) {
        // Mob.class admits every Mob, and the selector narrows the field; the false disables the
        // must-reach check.
        super(mob, Mob.class, randomInterval, mustSee, false, selector);
    }

    @Override
    protected void findTarget() {
        // The cast assumes target searches run only on the server level.
        ServerLevel level = (ServerLevel) this.mob.level();
        TargetingConditions conditions = this.targetConditions.range(this.getFollowDistance());

        // A mob at Y 62 wins over one at Y 64 even when it is farther away.
        Comparator<LivingEntity> order = Comparator
                .<LivingEntity>comparingInt(Entity::getBlockY)
                .thenComparingDouble((LivingEntity e) -> e.distanceToSqr(this.mob));

        this.target = level
                .getEntitiesOfClass(this.targetType, this.getTargetSearchArea(this.getFollowDistance()))
                .stream()
                .filter(e -> conditions.test(level, this.mob, e))
                .min(order)
                .orElse(null);
    }
}
