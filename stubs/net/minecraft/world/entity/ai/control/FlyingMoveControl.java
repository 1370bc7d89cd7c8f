// Stand-in for a flyer's move control: heads for the wanted position in 3D at its flying speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!hasWanted) {
            if (!hoversInPlace) {
                mob.setNoGravity(false);
            }
            mob.setSpeed(0.0F);
            mob.yya = 0.0F;
            return;
        }
        hasWanted = false;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getY();
        double dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setSpeed(0.0F);
            mob.yya = 0.0F;
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, Math.max(maxTurn, 90)));
        double base = mob.onGround() ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED)
                : mob.getAttributeValue(Attributes.FLYING_SPEED);
        float speed = (float) (speedModifier * base);
        mob.setSpeed(speed);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-5) {
            mob.zza = 0.0F;
        }
        // The game sets yya to plain plus or minus speed, while here it scales with the slope, so
        // 1 block up over 2 across gives half speed.
        mob.yya = Math.abs(dy) > 1.0E-5 ? (float) (speed * Math.max(-1.0, Math.min(1.0, dy / Math.max(horizontal, 0.5)))) : 0.0F;
    }
}
