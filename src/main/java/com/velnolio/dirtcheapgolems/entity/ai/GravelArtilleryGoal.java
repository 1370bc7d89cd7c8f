package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.GravelGolem;
import com.velnolio.dirtcheapgolems.entity.projectile.FlintShard;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Throws flint shards at a visible target on a cooldown. The shot is aimed above the target by
 * the estimated gravity drop over its flight time.
 */
public class GravelArtilleryGoal extends Goal {
    /**
     * Only LOOK is claimed, so a movement goal can close or keep distance while this one fires.
     */
    private final GravelGolem golem;
    private int cooldown;

    public GravelArtilleryGoal(GravelGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.golem.getTarget();
        return target != null && target.isAlive() && this.golem.hasLineOfSight(target);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = this.golem.getTarget();
        if (target == null) {
            return;
        }
        this.golem.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // cooldown starts at 0, so the first tick with a target fires at once.
        if (--this.cooldown > 0) {
            return;
        }
        this.cooldown = GolemConfig.gravelArtilleryCooldown();
        fire(target);
    }

    private void fire(LivingEntity target) {
        FlintShard shard = new FlintShard(this.golem.level(), this.golem);
        double dx = target.getX() - this.golem.getX();
        double dz = target.getZ() - this.golem.getZ();
        // Aims at a third of the target's height, measured from where the shard spawns, not from
        // the golem's feet.
        double dy = target.getY(0.3333333333333333) - shard.getY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // Aim higher by the drop accumulated over the estimated flight time.
        // A flat estimate: horizontal blocks divided by blocks per tick, with drag ignored; 14
        // blocks gives 10 ticks.
        double flightTicks = horizontal / FlintShard.SPEED;
        // Sum of 0.03 per tick over the flight, 0.03 * n(n+1)/2; 10 ticks gives 1.65 blocks of
        // extra height.
        double gravityShot = FlintShard.GRAVITY * flightTicks * (flightTicks + 1) / 2;

        // Inaccuracy 1.0 adds a small random spread, so shots at long range can still miss.
        shard.shoot(dx, dy + gravityShot, dz, FlintShard.SPEED, 1.0F);
        this.golem.level().addFreshEntity(shard);

        this.golem.playSound(SoundEvents.GRAVEL_HIT, 1.0F, 0.8F);
        this.golem.consumeIntegrity(GolemConfig.gravelShotCost());
    }
}
