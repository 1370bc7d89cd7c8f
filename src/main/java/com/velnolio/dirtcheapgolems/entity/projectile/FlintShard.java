/*
 * A flint throwable with light gravity that passes through anything HostileTargets rejects. On a
 * valid living hit it deals the configured damage and applies Slowness I, crediting the owner.
 * Every hit, on an entity or a block, then bursts gravel particles on the server and discards the
 * shard.
 */
package com.velnolio.dirtcheapgolems.entity.projectile;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class FlintShard extends ThrowableItemProjectile {

    /**
     * Launch speed, exposed for code that fires this projectile.
     */
    public static final float SPEED = 1.4F;

    /**
     * Downward pull per tick, returned by getDefaultGravity.
     */
    public static final double GRAVITY = 0.03D;

    public FlintShard(EntityType<? extends FlintShard> type, Level level) {
        super(type, level);
    }

    public FlintShard(Level level, LivingEntity owner) {
        // The flint stack sets how the shard is displayed.
        super(ModEntities.FLINT_SHARD.get(), owner, level, new ItemStack(Items.FLINT));
    }

    @Override
    protected Item getDefaultItem() {
        return Items.FLINT;
    }

    @Override
    protected double getDefaultGravity() {
        return GRAVITY;
    }

    public static boolean isValidTarget(Entity entity) {
        return HostileTargets.isValid(entity);
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Returning false for non-hostile entities makes the shard fly through them rather than
        // strike them.
        return isValidTarget(entity) && super.canHitEntity(entity);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Only server-side hits on valid living targets take damage and effects.
        if (hitResult.getEntity() instanceof LivingEntity target && isValidTarget(target)) {
            target.hurtServer(level, damageSources().thrown(this, getOwner()),
                    (float) GolemConfig.gravelShardDamage());
            // Amplifier 0 is Slowness I, and the owner is recorded as the effect's source.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                    GolemConfig.gravelSlownessTicks(), 0), getOwner());
        }
    }

    @Override
    protected void onHit(HitResult hitResult) {
        // super.onHit dispatches entity hits to onHitEntity, so damage is applied before the
        // discard below.
        super.onHit(hitResult);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.GRAVEL.defaultBlockState()),
                getX(), getY(), getZ(), 10, 0.15D, 0.15D, 0.15D, 0.05D);
        // Discarding after any hit means the shard never lingers or bounces.
        discard();
    }
}
