// Stand-in for a mob's navigation: heads for its target in a straight line and gives up when stuck.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class PathNavigation {
    private static final int STUCK_TICKS = 60;

    protected final Mob mob;
    protected final Level level;
    private @Nullable Vec3 target;
    private @Nullable Entity targetEntity;
    private double speedModifier;
    private double reach;
    private double bestDistance;
    private int ticksWithoutProgress;
    protected boolean canFloat;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(x, y, z, 1, speed);
    }

    /** {@code accuracy} 0 asks to end on the target's own block; more allows stopping that many blocks short. */
    public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
        start(new Vec3(x, y, z), null, speed, accuracy == 0 ? 0.1 : accuracy);
        // Always true here, whereas Minecraft returns false when no path can be found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        start(entity.position(), entity, speed, Math.max(0.6, mob.getBbWidth()));
        return true;
    }

    private void start(Vec3 pos, @Nullable Entity entity, double speed, double reach) {
        this.target = pos;
        this.targetEntity = entity;
        this.speedModifier = speed;
        this.reach = reach;
        this.bestDistance = Double.MAX_VALUE;
        this.ticksWithoutProgress = 0;
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    /** The distance still to go: horizontal on the ground, full 3D for flyers. */
    protected abstract double distanceTo(Vec3 target);

    /**
     * No path is computed: the mob is steered straight at the target, unlike Minecraft, which
     * follows a path of nodes around blocks.
     */
    public void tick() {
        if (target == null) {
            return;
        }
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                stop();
                return;
            }
            target = targetEntity.position();
        }
        double distance = distanceTo(target);
        if (distance <= reach) {
            stop();
            return;
        }
        if (distance < bestDistance - 0.01) {
            bestDistance = distance;
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > STUCK_TICKS) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
        if (mob.horizontalCollision && mob.onGround()) {
            mob.getJumpControl().jump();
        }
    }
}
