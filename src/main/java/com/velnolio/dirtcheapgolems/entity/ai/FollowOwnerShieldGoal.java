/*
 * Drives the Basalt Golem's follow mode. canUse picks the owner only when they are inside the
 * maximum follow distance but farther than followDistance plus 0.5 blocks; tick then re-paths
 * toward them until canContinueToUse finds them within followDistance. The half-block gap between
 * the start and stop distances keeps the goal from switching on and off every tick at the
 * boundary.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.BasaltGolem;
import com.velnolio.dirtcheapgolems.entity.ShieldMode;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Follow mode: trail the owner to within {@code followDistance}, but only while the owner is
 * inside the maximum follow distance.
 */
public class FollowOwnerShieldGoal extends Goal {
    private final BasaltGolem golem;
    private @Nullable Player owner;
    private int recalc;

    public FollowOwnerShieldGoal(BasaltGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Compares squared distances to avoid a square root, so a maximum of 16 blocks is tested as
     * 256.
     */
    private boolean ownerInRange(Player owner) {
        double max = GolemConfig.basaltMaxFollowDistance();
        return this.golem.distanceToSqr(owner) <= max * max;
    }

    @Override
    public boolean canUse() {
        if (this.golem.getMode() != ShieldMode.FOLLOW) {
            return false;
        }
        Player candidate = this.golem.getOwner();
        if (candidate == null || !ownerInRange(candidate)) {
            return false;
        }
        // With a followDistance of 3, the goal starts only beyond 3.5 blocks and stops at 3 or
        // closer.
        double start = GolemConfig.basaltFollowDistance() + 0.5;
        if (this.golem.distanceToSqr(candidate) <= start * start) {
            return false;
        }
        this.owner = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.golem.getMode() != ShieldMode.FOLLOW || this.owner == null || this.owner.isRemoved()) {
            return false;
        }
        // This is an identity check, so the goal also ends when the golem's owner becomes a
        // different Player object.
        if (this.golem.getOwner() != this.owner || !ownerInRange(this.owner)) {
            return false;
        }
        double stop = GolemConfig.basaltFollowDistance();
        return this.golem.distanceToSqr(this.owner) > stop * stop;
    }

    @Override
    public void start() {
        // Starting at 0 makes the first tick compute a path at once.
        this.recalc = 0;
    }

    @Override
    public void stop() {
        this.owner = null;
        this.golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (this.owner == null) {
            return;
        }

        this.golem.getLookControl().setLookAt(this.owner, 10.0F, this.golem.getMaxHeadXRot());

        // The path is recomputed only every adjustedTickDelay(10) ticks, not on every tick.
        if (--this.recalc <= 0) {
            this.recalc = adjustedTickDelay(10);
            this.golem.getNavigation().moveTo(this.owner, 1.0);
        }
    }
}
