/*
 * A sand throwable with very light gravity that leaves a dust trail and passes through entities
 * HostileTargets rejects. A server-side hit on a valid living target deals the configured sand
 * damage and applies Slowness II together with the mod's sand-in-eyes effect, both credited to the
 * owner. Every hit, entity or block, sprays twelve sand dust particles and then discards the
 * projectile.
 */
package com.velnolio.dirtcheapgolems.entity.projectile;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.registry.ModEffects;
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

public class SandBlast extends ThrowableItemProjectile {

    /**
     * Launch speed, exposed for code that fires this projectile.
     */
    public static final float SPEED = 1.5F;

    public SandBlast(EntityType<? extends SandBlast> type, Level level) {
        super(type, level);
    }

    public SandBlast(Level level, LivingEntity owner) {
        super(ModEntities.SAND_BLAST.get(), owner, level, new ItemStack(Items.SAND));
    }

    @Override
    protected Item getDefaultItem() {
        return Items.SAND;
    }

    @Override
    protected double getDefaultGravity() {
        // At 0.01 per tick, less than the flint shard's 0.03, the blast flies on a flatter arc.
        return 0.01D;
    }

    public static boolean isValidTarget(Entity entity) {
        return HostileTargets.isValid(entity);
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Entities that fail the filter are passed through rather than struck.
        return isValidTarget(entity) && super.canHitEntity(entity);
    }

    @Override
    public void tick() {
        // Movement and collision run first, so the particle marks the position after this tick's
        // move.
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Spawning on even ticks only gives one dust particle every other tick, sent from the
        // server so every nearby client sees the trail.
        if (tickCount % 2 == 0) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState()),
                    getX(), getY(), getZ(), 1, 0.05D, 0.05D, 0.05D, 0.0D);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (hitResult.getEntity() instanceof LivingEntity target && isValidTarget(target)) {
            target.hurtServer(level, damageSources().thrown(this, getOwner()),
                    (float) GolemConfig.sandDamage());
            // Amplifier 1 is Slowness II, one level stronger than the flint shard's.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                    GolemConfig.sandSlownessTicks(), 1), getOwner());
            // No amplifier is given, so the effect runs at its base level for the configured
            // ticks.
            target.addEffect(new MobEffectInstance(ModEffects.sandInEyes(),
                    GolemConfig.sandInEyesTicks()), getOwner());
        }
    }

    @Override
    protected void onHit(HitResult hitResult) {
        // Entity hits reach onHitEntity through super.onHit, so effects land before the discard.
        super.onHit(hitResult);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState()),
                getX(), getY(), getZ(), 12, 0.2D, 0.2D, 0.2D, 0.0D);
        // Discarded on any hit, so the blast never bounces or persists.
        discard();
    }
}
