/*
 * Deals an area fire blast centred on a golem. It collects living entities in the golem's bounding
 * box grown by the radius and keeps those that isAffected accepts and that lie within the radius.
 * Each of those is hurt and set alight, then flame and lava particles and a sound play. The damage
 * counts as in-fire damage caused by the golem.
 */
package com.velnolio.dirtcheapgolems.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Shared area-effect fire blast: hurts enemies (and, optionally, players) near
 * the source with fire damage and ignites them, while leaving golems untouched.
 */
public final class ThermalBlast {

    private ThermalBlast() {
    }

    public static void detonate(ServerLevel level, AbstractCheapGolem source,
            double radius, float damage, int burnSeconds, boolean hurtPlayers) {
        // getOrThrow fails if the registry has no in-fire damage type.
        Holder.Reference<DamageType> fire = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(DamageTypes.IN_FIRE);
        DamageSource damageSource = new DamageSource(fire, source);

        AABB area = source.getBoundingBox().inflate(radius);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> isAffected(e, source, hurtPlayers))) {
            // The grown box is a cube, so its corners reach past the radius. Example: with radius
            // 4, an entity offset (4, 0, 4) is inside the box but about 5.66 away, so it is
            // skipped.
            if (entity.distanceTo(source) > radius) {
                continue; // bounding-box corners are not in the blast sphere
            }
            entity.hurtServer(level, damageSource, damage);
            entity.igniteForSeconds(burnSeconds);
        }

        double y = source.getY(0.5D);
        // Particle spread scales with the radius. At radius 4, flames spread 2 blocks and lava
        // about 1.33 blocks horizontally.
        level.sendParticles(ParticleTypes.FLAME, source.getX(), y, source.getZ(), 60,
                radius / 2.0D, 0.5D, radius / 2.0D, 0.05D);
        level.sendParticles(ParticleTypes.LAVA, source.getX(), y, source.getZ(), 15,
                radius / 3.0D, 0.3D, radius / 3.0D, 0.0D);
        level.playSound(null, source.getX(), y, source.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.5F, 0.7F);
    }

    /** Only enemies, and players when allowed, are hit; golems never are. */
    static boolean isAffected(LivingEntity entity, AbstractCheapGolem source, boolean hurtPlayers) {
        // The golem itself and dead entities are excluded first, then every golem kind, including
        // vanilla iron and snow golems. Players are hit only when hurtPlayers is set and they are
        // in neither creative nor spectator mode. Any other entity must be an Enemy.
        if (entity == source || !entity.isAlive()) {
            return false;
        }
        if (entity instanceof AbstractCheapGolem || entity instanceof IronGolem || entity instanceof SnowGolem) {
            return false;
        }
        if (entity instanceof Player player) {
            return hurtPlayers && !player.isCreative() && !player.isSpectator();
        }
        return entity instanceof Enemy;
    }
}
