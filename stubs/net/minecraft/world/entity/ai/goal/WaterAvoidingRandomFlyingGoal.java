// Stand-in for a flyer's wandering: picks a random open spot in the air nearby, inside the home area.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected @Nullable Vec3 getPosition() {
        BlockPos origin = mob.blockPosition();
        for (int attempt = 0; attempt < 10; attempt++) {
            // The game searches mainly along the mob's view direction, while this stub samples a
            // plain box 8 across and 2 up or down.
            BlockPos pos = origin.offset(mob.getRandom().nextInt(17) - 8, mob.getRandom().nextInt(5) - 2,
                    mob.getRandom().nextInt(17) - 8);
            if (isFree(mob.level(), pos) && !mob.level().getBlockState(pos).isWater() && mob.isWithinHome(pos)) {
                return Vec3.atBottomCenterOf(pos);
            }
        }
        return null;
    }
}
