// Stand-in for the ghast's fireball: explodes where it hits.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends AbstractHurtingProjectile {
    private final int explosionPower;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
        this.explosionPower = 1;
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        super(EntityTypes.FIREBALL, owner, movement, level);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Runs on any side and ignores mobGriefing; the game explodes only on the server.
        level().explode(this, hit.getLocation().x, hit.getLocation().y, hit.getLocation().z, explosionPower);
        discard();
    }
}
