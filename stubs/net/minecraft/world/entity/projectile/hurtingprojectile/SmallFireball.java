// Stand-in for the blaze's small fireball: sets what it hits on fire.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityTypes.SMALL_FIREBALL, owner, movement, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level) {
            hit.getEntity().igniteForSeconds(5.0F);
            hit.getEntity().hurtServer(level, damageSources().fireball(this, getOwner()), 5.0F);
        }
    }

    /**
     * With no onHitBlock override, no fire is placed on a hit block, unlike the game's small
     * fireball.
     */
    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        discard();
    }
}
