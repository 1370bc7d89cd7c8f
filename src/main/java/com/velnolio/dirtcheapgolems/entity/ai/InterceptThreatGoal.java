/*
 * Keeps the Basalt Golem on the point returned by interceptPoint. canUse starts when there is one,
 * and tick re-queries it every adjustedTickDelay(10) ticks, pathing there when it is more than one
 * block away horizontally. Once the golem is close, the move control finishes the approach. When
 * interceptPoint returns null, point becomes null and canContinueToUse ends the goal.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.entity.BasaltGolem;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Moves the golem to its intercept point for as long as it has one. */
public class InterceptThreatGoal extends Goal {
    private final BasaltGolem golem;
    private @Nullable Vec3 point;
    private int recalc;

    public InterceptThreatGoal(BasaltGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        this.point = this.golem.interceptPoint();
        return this.point != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.point != null && !this.golem.isRemoved();
    }

    @Override
    public void start() {
        this.recalc = 0;
    }

    @Override
    public void stop() {
        this.point = null;
        this.golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Within one block of the point, ease onto it directly with the move control.
        if (this.point != null) {
            // This is horizontal distance only, since the golem's own y is used for the point.
            double dist = this.golem.position().distanceTo(new Vec3(this.point.x, this.golem.getY(), this.point.z));
            // Between 0.03 and 1 block the move control nudges the golem at 0.4 speed. Closer than
            // 0.03, nothing is set.
            if (dist < 1.0 && dist > 0.03) {
                this.golem.getMoveControl().setWantedPosition(this.point.x, this.point.y, this.point.z, 0.4);
            }
        }

        if (--this.recalc > 0) {
            return;
        }
        this.recalc = adjustedTickDelay(10);
        this.point = this.golem.interceptPoint();
        if (this.point == null) {
            return;
        }
        // The squared threshold of 1.0 means one block. Inside that, pathfinding is skipped and
        // the move control above takes over.
        if (this.golem.position().distanceToSqr(this.point.x, this.golem.getY(), this.point.z) > 1.0) {
            this.golem.getNavigation().moveTo(this.point.x, this.point.y, this.point.z, 0, 1.0);
        }
    }
}
