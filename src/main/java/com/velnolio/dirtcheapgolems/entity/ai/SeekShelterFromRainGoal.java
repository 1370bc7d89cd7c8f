package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * While it rains on the golem, walk to the nearest spot inside its home where the sky is blocked,
 * and stay there. Never starts while the golem is already sheltered.
 */
public class SeekShelterFromRainGoal extends Goal {
    /** How far around the golem a shelter is looked for, across and up or down. */
    private static final int SEARCH_RADIUS = 12;
    /**
     * The box is ±12 across and ±3 vertically: 25 x 7 x 25 = 4,375 positions. They are scanned on
     * every canUse call while rain falls on the golem.
     */
    private static final int SEARCH_HEIGHT = 3;

    private final AbstractCheapGolem golem;
    private final double speed;
    private @Nullable BlockPos shelter;

    public SeekShelterFromRainGoal(AbstractCheapGolem golem, double speed) {
        this.golem = golem;
        this.speed = speed;
        // Only MOVE is claimed, so look goals can still run while it walks.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Rain is checked one block above the feet, like the golem's own rain decay.
        if (!this.golem.level().isRainingAt(this.golem.blockPosition().above())) {
            return false;
        }
        this.shelter = findShelter();
        return this.shelter != null;
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends on arrival or when no path could be made, since navigation is then done.
        // Once under cover, rain no longer reaches the golem, so canUse stays false and it stays
        // put.
        return this.shelter != null && this.golem.level().isRaining() && !this.golem.getNavigation().isDone();
    }

    @Override
    public void start() {
        // Aims at the block centre. An accuracy of 0 means the path has to end on the shelter
        // block itself.
        this.golem.getNavigation().moveTo(
                this.shelter.getX() + 0.5, this.shelter.getY(), this.shelter.getZ() + 0.5, 0, this.speed);
    }

    @Override
    public void stop() {
        this.shelter = null;
        this.golem.getNavigation().stop();
    }

    /** The nearest standable spot within home whose head block cannot see the sky. */
    private @Nullable BlockPos findShelter() {
        Level level = this.golem.level();
        BlockPos origin = this.golem.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-SEARCH_RADIUS, -SEARCH_HEIGHT, -SEARCH_RADIUS),
                origin.offset(SEARCH_RADIUS, SEARCH_HEIGHT, SEARCH_RADIUS))) {
            // Positions no nearer than the best so far are skipped before the costlier home, sky
            // and block checks. On a tie, the first spot found is kept.
            double dist = origin.distSqr(pos);
            if (dist >= bestDist || !this.golem.isWithinHome(pos) || level.canSeeSky(pos.above())) {
                continue;
            }
            if (isStandable(level, pos)) {
                // betweenClosed reuses one mutable position, so the chosen spot must be copied.
                best = pos.immutable();
                bestDist = dist;
            }
        }
        return best;
    }

    private static boolean isStandable(Level level, BlockPos pos) {
        // Needs a floor with collision below, two passable blocks at pos and above, and no water
        // at pos.
        return !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && !level.getBlockState(pos).isWater();
    }
}
