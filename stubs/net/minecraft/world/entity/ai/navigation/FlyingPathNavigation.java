// Stand-in for flying navigation: straight through the air.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /**
     * Does nothing here; in Minecraft it lets paths pass through doors.
     */
    public void setCanOpenDoors(boolean canOpenDoors) {
    }

    @Override
    protected double distanceTo(Vec3 target) {
        return mob.position().distanceTo(target);
    }
}
