package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.SandGolem;
import com.velnolio.dirtcheapgolems.entity.projectile.SandBlast;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Sand Golem turret: fires a sand blast at a visible target in range on a cooldown, without ever
 * moving. Each shot costs integrity.
 */
public class StationaryTurretGoal extends Goal {
    private final SandGolem golem;
    /**
     * Ticks left until the next shot. It only counts down while the goal is ticking.
     */
    private int cooldown;

    public StationaryTurretGoal(SandGolem golem) {
        this.golem = golem;
        // MOVE is claimed as well, so no movement goal can run while the turret is busy.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * There is no canContinueToUse override, so these same checks decide each tick whether the
     * turret keeps running. A target that leaves range or sight ends it.
     */
    @Override
    public boolean canUse() {
        LivingEntity target = this.golem.getTarget();
        // Range and cooldown are read from the config each time, so edited values apply at once.
        return target != null
                && target.isAlive()
                && this.golem.distanceTo(target) <= GolemConfig.sandTurretRange()
                && this.golem.hasLineOfSight(target);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Without this, goals tick less often, and the cooldown would no longer count real ticks.
        return true;
    }

    @Override
    public void stop() {
        this.golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = this.golem.getTarget();
        if (target == null) {
            return;
        }
        this.golem.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Called every tick so no path left by another goal can move the golem.
        this.golem.getNavigation().stop();

        // cooldown starts at 0, so the first tick with a target fires at once; the count is kept
        // between targets, so switching targets does not skip the wait.
        if (--this.cooldown > 0) {
            return;
        }
        // A cooldown of 20 fires on every 20th tick. After the reset to 20, nineteen decrements
        // stay above 0 and the twentieth reaches 0.
        this.cooldown = GolemConfig.sandTurretCooldown();
        fire(target);
    }

    private void fire(LivingEntity target) {
        SandBlast blast = new SandBlast(this.golem.level(), this.golem);
        double dx = target.getX() - this.golem.getX();
        double dz = target.getZ() - this.golem.getZ();
        // Aims at the middle of the target, measured from where the blast spawns.
        double dy = target.getY(0.5) - blast.getY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The blast drops by its gravity over the flight, so the aim is raised by that drop.
        double flightTicks = horizontal / SandBlast.SPEED;
        // Taking 0.01 as the fall added each tick, n ticks of flight drop 0.01*n(n+1)/2. For
        // example, 10 ticks give 0.55 blocks. Drag is not counted.
        double drop = 0.01 * flightTicks * (flightTicks + 1) / 2;

        // An inaccuracy of 0 makes every shot follow the computed direction exactly.
        blast.shoot(dx, dy + drop, dz, SandBlast.SPEED, 0.0F);
        this.golem.level().addFreshEntity(blast);

        this.golem.playSound(SoundEvents.SAND_BREAK, 1.0F, 1.2F);
        // Integrity is spent after the blast is in the world, so a shot that uses up the last
        // integrity still goes out.
        this.golem.consumeIntegrity(GolemConfig.sandShotCost());
    }
}
