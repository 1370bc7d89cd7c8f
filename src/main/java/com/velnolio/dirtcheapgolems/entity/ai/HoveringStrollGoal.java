package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.entity.EndStoneGolem;

import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Wander step for the flying golem: place the picked spot 0.5 to 1.5 blocks above the ground
 * under it. Where no ground is found the pick is kept unchanged.
 */
public class HoveringStrollGoal extends WaterAvoidingRandomFlyingGoal {
    private final EndStoneGolem golem;

    public HoveringStrollGoal(EndStoneGolem golem, double speed) {
        super(golem, speed);
        this.golem = golem;
    }

    @Override
    protected @Nullable Vec3 getPosition() {
        Vec3 pos = super.getPosition();
        if (pos == null) {
            return null;
        }
        double ground = this.golem.groundHeightAt(pos.x, pos.y, pos.z);
        // NaN is the "no ground found" signal from groundHeightAt.
        if (Double.isNaN(ground)) {
            return pos;
        }
        // Hover is uniform in 0.5 to 1.5 blocks above the ground found.
        double hover = EndStoneGolem.HOVER_MIN
                + this.golem.getRandom().nextDouble() * (EndStoneGolem.HOVER_MAX - EndStoneGolem.HOVER_MIN);
        return new Vec3(pos.x, ground + hover, pos.z);
    }
}
