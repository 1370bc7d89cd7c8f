// Stand-in for the level's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public class DamageSources {
    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(BuiltInRegistries.DAMAGE_TYPE.getOrThrow(key), direct, causing);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC, null, null);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL, null, null);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource inWall() {
        return source(DamageTypes.IN_WALL, null, null);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL, null, null);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    public DamageSource thrown(Entity projectile, @Nullable Entity thrower) {
        return source(DamageTypes.THROWN, projectile, thrower);
    }

    public DamageSource arrow(Entity arrow, @Nullable Entity shooter) {
        return source(DamageTypes.ARROW, arrow, shooter);
    }

    /**
     * Always fireball, unlike Minecraft, which uses unattributed_fireball when the shooter is
     * null.
     */
    public DamageSource fireball(Entity fireball, @Nullable Entity shooter) {
        return source(DamageTypes.FIREBALL, fireball, shooter);
    }

    /**
     * Always explosion; Minecraft uses player_explosion when both entities are given.
     */
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.EXPLOSION, direct, causing);
    }
}
