// Stand-in for wandering: now and then walks to a random standable spot nearby, inside the home area.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final int interval;
    private @Nullable Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game also refuses while the mob is ridden or has been idle for 100 ticks or more,
        // and this stub has neither check.
        if (mob.getRandom().nextInt(interval) != 0) {
            return false;
        }
        wanted = getPosition();
        return wanted != null;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    /** A random spot within 10 blocks across and 3 up or down where the mob can stand. */
    protected @Nullable Vec3 getPosition() {
        Level level = mob.level();
        BlockPos origin = mob.blockPosition();
        // The game picks the spot through its random-position helpers with 7 blocks of vertical
        // range, not this fixed 10-try search.
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos candidate = origin.offset(mob.getRandom().nextInt(21) - 10, 0, mob.getRandom().nextInt(21) - 10);
            for (int dy = 3; dy >= -3; dy--) {
                BlockPos pos = candidate.above(dy);
                if (isStandable(level, pos) && mob.isWithinHome(pos)) {
                    return Vec3.atBottomCenterOf(pos);
                }
            }
        }
        return null;
    }

    protected boolean isStandable(Level level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return !below.getCollisionShape(level, pos.below()).isEmpty() && isFree(level, pos) && isFree(level, pos.above())
                && !level.getBlockState(pos).isWater();
    }

    protected static boolean isFree(Level level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
