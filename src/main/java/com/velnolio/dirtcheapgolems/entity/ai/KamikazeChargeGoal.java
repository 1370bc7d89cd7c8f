/*
 * Drives a golem toward its current target and, once it is within contact range, burns a fuse that
 * ends in a blast. Each tick does one of three things: advance a lit fuse, cancel it when the
 * target moves too far away, or request a new path at most once every 10 ticks. The fuse count is
 * kept on the golem and read back through getFuseTicks, so stop() cancels it whenever the goal
 * ends.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.NetherrackGolem;
import com.velnolio.dirtcheapgolems.entity.ThermalBlast;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class KamikazeChargeGoal extends Goal {

    /**
     * The golem stops and lights its fuse at or below this distance in blocks.
     */
    private static final double CONTACT_DISTANCE = 1.5D;

    /**
     * A lit fuse keeps burning while the target is within this distance, so a target stepping just
     * past 1.5 blocks does not reset it.
     */
    private static final double CANCEL_DISTANCE = 3.0D;

    private final NetherrackGolem golem;
    private final double speedModifier;
    /**
     * Ticks left before the next path request while charging.
     */
    private int repathCooldown;

    public KamikazeChargeGoal(NetherrackGolem golem, double speedModifier) {
        this.golem = golem;
        this.speedModifier = speedModifier;
        // Claiming MOVE and LOOK stops other goals that need those controls from running at the
        // same time.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public KamikazeChargeGoal(NetherrackGolem golem) {
        this(golem, 1.3D);
    }

    @Override
    public boolean canUse() {
        LivingEntity target = golem.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void start() {
        // Zero makes the first tick's decrement go below zero, so a path is requested at once.
        this.repathCooldown = 0;
    }

    @Override
    public void stop() {
        // Clearing the fuse here means a golem that loses its target cannot later resume a partly
        // burned fuse.
        golem.cancelFuse();
        golem.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every game tick makes the configured fuse length count real ticks.
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = golem.getTarget();
        if (target == null) {
            return;
        }
        golem.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distance = golem.distanceTo(target);

        if (golem.getFuseTicks() > 0) {
            if (distance > CANCEL_DISTANCE) {
                golem.cancelFuse();
                return;
            }
            // Navigation is halted on each fuse tick so the golem holds its position while
            // burning.
            golem.getNavigation().stop();
            golem.advanceFuse();
            if (golem.getFuseTicks() >= GolemConfig.netherrackFuseTicks()) {
                this.explode();
            }
            return;
        }

        if (distance <= CONTACT_DISTANCE) {
            golem.getNavigation().stop();
            golem.startFuse();
        } else if (--this.repathCooldown <= 0 || golem.getNavigation().isDone()) {
            this.repathCooldown = 10;
            golem.getNavigation().moveTo(target, speedModifier);
        }
    }

    private void explode() {
        // The fuse is reset before the server check, so it is cleared even on a client copy where
        // no blast happens.
        golem.cancelFuse();
        if (!(golem.level() instanceof ServerLevel level)) {
            return;
        }
        ThermalBlast.detonate(level, golem,
                GolemConfig.netherrackBlastRadius(),
                (float) GolemConfig.netherrackBlastDamage(),
                GolemConfig.netherrackBurnSeconds(),
                GolemConfig.netherrackBlastHurtsPlayers());
        // Integrity is consumed only after a detonation, which only happens on the server.
        golem.consumeIntegrity(GolemConfig.netherrackBlastCost());
    }
}
