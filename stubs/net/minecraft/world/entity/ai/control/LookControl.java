// Stand-in for a mob's look control: turns the head toward what it is told to watch.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Vec3 pos) {
        this.wanted = pos;
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(new Vec3(x, y, z));
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    /**
     * The limits yMax and xMax are ignored here, while the game uses them to cap how fast the head
     * turns.
     */
    public void setLookAt(Entity entity, float yMax, float xMax) {
        setLookAt(entity);
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        double dx = wanted.x - mob.getX();
        double dy = wanted.y - mob.getEyeY();
        double dz = wanted.z - mob.getZ();
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        wanted = null;
    }
}
