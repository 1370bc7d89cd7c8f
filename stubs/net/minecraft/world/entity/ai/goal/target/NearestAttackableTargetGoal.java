// Stand-in for the goal that targets the nearest acceptable entity of a class, checked every few ticks at random.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected @Nullable LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, TargetingConditions.@Nullable Selector selector) {
        // The mustReach argument is ignored in this stub; in Minecraft a target must also be
        // reachable by a path when it is true.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.setFlags(EnumSet.of(Flag.TARGET));
        this.targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(selector);
        if (!mustSee) {
            this.targetConditions.ignoreLineOfSight();
        }
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected AABB getTargetSearchArea(double distance) {
        return mob.getBoundingBox().inflate(distance, 4.0, distance);
    }

    protected void findTarget() {
        ServerLevel level = (ServerLevel) mob.level();
        TargetingConditions conditions = targetConditions.range(getFollowDistance());
        target = level.getEntitiesOfClass(targetType, getTargetSearchArea(getFollowDistance()), e -> true).stream()
                .filter(e -> conditions.test(level, mob, e))
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
