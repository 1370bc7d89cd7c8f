/*
 * Runs a leap attack on the golem's current target. Once stop's 20-step cooldown has run out,
 * canUse fires when the golem is on the ground and the target is in the trigger area. start sets a
 * single launch velocity, and tick only watches for contact or landing. flightTicks caps the leap
 * at 60 ticks. tick forces flightTicks to that cap on landing so that canContinueToUse ends the
 * goal.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.GravelGolem;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Lunge-and-collapse attack: when a target comes close, leap toward it and collapse onto it once
 * within range.
 */
public class GravelLeapGoal extends Goal {
    private static final int MAX_FLIGHT_TICKS = 60;
    private static final int COOLDOWN = 20;
    /** Collapse when within this distance of the target. */
    private static final double COLLAPSE_RANGE = 1.5;

    private final GravelGolem golem;
    private int flightTicks;
    private int cooldown;

    public GravelLeapGoal(GravelGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // The cooldown only counts down inside canUse, so it counts calls to canUse rather than
        // game ticks.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        LivingEntity target = this.golem.getTarget();
        return target != null
                && target.isAlive()
                && this.golem.onGround()
                && inTriggerArea(target);
    }

    /**
     * Leap when the target is close, or below us within the configured depth and horizontal
     * distance.
     */
    private boolean inTriggerArea(LivingEntity target) {
        // The target is inside the trigger area if it is within the plain trigger range, or if it
        // is strictly lower than the golem and within both the configured depth and the horizontal
        // distance.
        if (this.golem.distanceTo(target) <= GolemConfig.gravelLeapTriggerRange()) {
            return true;
        }
        double dx = target.getX() - this.golem.getX();
        double dz = target.getZ() - this.golem.getZ();
        double depth = this.golem.getY() - target.getY();
        return depth > 0
                && depth <= GolemConfig.gravelLeapBelowDepth()
                && Math.sqrt(dx * dx + dz * dz) <= GolemConfig.gravelLeapBelowHorizontal();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.golem.getTarget();
        return !this.golem.isRemoved()
                && target != null
                && target.isAlive()
                && this.flightTicks < MAX_FLIGHT_TICKS;
    }

    @Override
    public void start() {
        this.flightTicks = 0;
        LivingEntity target = this.golem.getTarget();
        if (target == null) {
            return;
        }

        // Fixed upward impulse; horizontal speed scaled by the distance and clamped.
        Vec3 toTarget = new Vec3(target.getX() - this.golem.getX(), 0, target.getZ() - this.golem.getZ());
        double horizontal = toTarget.length();
        // Horizontal speed is (distance + 0.5) / 7, clamped to 0.25–0.7. A distance of 3 gives
        // 0.5, 0.5 gives 0.14, which becomes 0.25, and 10 gives 1.5, which becomes 0.7.
        double speed = Math.min(0.7, Math.max(0.25, (horizontal + 0.5) / 7.0));
        // When the target is almost straight below, this avoids dividing by a near-zero length,
        // and the golem jumps straight up.
        Vec3 dir = horizontal < 1.0E-4 ? Vec3.ZERO : toTarget.scale(speed / horizontal);
        this.golem.setDeltaMovement(dir.x, 0.45, dir.z);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        this.flightTicks++;
        LivingEntity target = this.golem.getTarget();
        if (target == null) {
            return;
        }
        this.golem.getLookControl().setLookAt(target, 60.0F, 60.0F);

        // The return skips the landing check. The goal keeps running only while canContinueToUse
        // holds.
        if (this.golem.distanceTo(target) <= COLLAPSE_RANGE) {
            this.golem.collapseOnto(target);
            return;
        }
        // Missed and landed: end the leap early.
        if (this.flightTicks > 3 && this.golem.onGround()) {
            this.flightTicks = MAX_FLIGHT_TICKS;
        }
    }

    @Override
    public void stop() {
        // Every way the leap ends sets the same cooldown: a hit, a landing, a timeout or a lost
        // target.
        this.cooldown = COOLDOWN;
    }
}
