// Stand-in for a fireball-like projectile: no gravity, speeds up along its heading until it hits.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner,
            Vec3 movement, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getY(0.5), owner.getZ());
        setOwner(owner);
        setDeltaMovement(movement);
    }

    @Override
    public void tick() {
        super.tick();
        if (!moveAndHit()) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        // Drag is 0.95 even in water here; the game uses 0.8 there.
        setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(0.95));
        if (tickCount > 1200) {
            discard();
        }
    }
}
