// Stand-in for the rules a mob applies before taking a target.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private @Nullable Selector selector;

    /** Conditions for picking something to attack: creative players are never picked. */
    public static TargetingConditions forCombat() {
        return new TargetingConditions();
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Selector selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(ServerLevel level, @Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player && player.isCreative()) {
            return false;
        }
        if (selector != null && !selector.test(target, level)) {
            return false;
        }
        if (attacker != null) {
            // Range is the plain distance here; Minecraft shrinks it by the target's visibility,
            // as with invisibility, and also skips allies.
            if (range > 0.0 && attacker.distanceToSqr(target) > range * range) {
                return false;
            }
            if (checkLineOfSight && !attacker.hasLineOfSight(target)) {
                return false;
            }
        }
        return true;
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
