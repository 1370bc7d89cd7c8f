// Stand-in for a living entity: health, attributes, effects, damage with invulnerability frames, death, walking and flying movement.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.jspecify.annotations.Nullable;

/**
 * Gives health, attributes, effects, equipment, damage with invulnerability frames and simple
 * walking physics, but leaves out much of the game's living entity: no armor or absorption, no
 * loot, experience or death animation, and block friction plays no part in movement.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int invulnerableTime;
    protected float lastHurt;
    public float xxa;
    public float yya;
    public float zza;
    private float speed;
    protected boolean jumping;
    public float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.STEP_HEIGHT);
    }

    // --- attributes and health --------------------------------------------

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && !isDeadOrDying();
    }

    @Override
    public boolean isPushable() {
        return isAlive();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    // --- effects ----------------------------------------------------------

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** A stronger or longer instance replaces the active one; a new effect starts with its modifiers. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old != null) {
            if (instance.getAmplifier() < old.getAmplifier()
                    || instance.getAmplifier() == old.getAmplifier() && instance.getDuration() <= old.getDuration()) {
                return false;
            }
            old.getEffect().value().removeAttributeModifiers(attributes);
        }
        activeEffects.put(instance.getEffect(), instance);
        MobEffect effect = instance.getEffect().value();
        effect.addAttributeModifiers(attributes, instance.getAmplifier());
        if (old == null) {
            effect.onEffectStarted(this, instance.getAmplifier());
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.tick()) {
                it.remove();
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // --- equipment --------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // --- damage and death -------------------------------------------------

    /** Hurts unless fire-immune to fire or inside the invulnerability frames of a hit at least as strong. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) {
            return false;
        }
        if (source.is(DamageTypeTags.IS_FIRE) && fireImmune()) {
            return false;
        }
        boolean bypass = source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        if (invulnerableTime > 10 && !bypass) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
        }
        Entity pusher = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (pusher != null && !source.is(DamageTypeTags.IS_EXPLOSION)) {
            knockback(0.4, pusher.getX() - getX(), pusher.getZ() - getZ());
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Takes the raw amount off health, whereas the game first reduces it by armor, protection,
        // the resistance effect and absorption.
        setHealth(getHealth() - amount);
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || ForgeEventFactory.onLivingDeath(this, source)) {
            return;
        }
        dead = true;
        handleKillingBlow();
        // Removes the entity at once, whereas the game drops its loot and experience and keeps it
        // dying for about twenty ticks before removal.
        remove(RemovalReason.KILLED);
    }

    /** Credits the kill; the stand-in keeps no scores or statistics, so nothing is recorded. */
    protected void handleKillingBlow() {
    }

    public boolean shouldDropExperience() {
        return true;
    }

    /** Pushes away from (x, z) relative to this entity, less by its knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        // A near-zero direction ends the push here, whereas the game picks a small random
        // direction and still knocks the entity back.
        if (strength <= 0.0 || x * x + z * z < 1.0E-5) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z);
    }

    public void knockback(double strength, double x, double z, @Nullable DamageSource source, float damage) {
        knockback(strength, x, z);
    }

    @Override
    protected void causeFallDamage(double distance) {
        // The safe distance is fixed at 3 with no multiplier, whereas the game reads both from
        // attributes; a 5.2-block fall gives ceil(2.2) = 3 damage.
        int damage = (int) Math.ceil(distance - 3.0);
        if (damage > 0 && level() instanceof ServerLevel server) {
            hurtServer(server, damageSources().fall(), damage);
        }
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level() || distanceToSqr(other) > 128 * 128) {
            return false;
        }
        return level().clipBlocks(getEyePosition(), other.getEyePosition()).getType() == HitResult.Type.MISS;
    }

    // --- ticking and movement ---------------------------------------------

    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isAlive() && isInWall() && level() instanceof ServerLevel server) {
            hurtServer(server, damageSources().inWall(), 1.0F);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) {
            tickEffects();
        }
        if (!isRemoved() && isAlive()) {
            aiStep();
        }
    }

    public void aiStep() {
        serverAiStep();
        if (jumping && onGround()) {
            jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    protected void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // Vertical speed is always 0.42 here, whereas the game scales it by the block's jump
        // factor and the jump boost effect.
        setDeltaMovement(motion.x, 0.42, motion.z);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    @Override
    public float maxUpStep() {
        AttributeInstance step = getAttribute(Attributes.STEP_HEIGHT);
        return step == null ? 0.6F : (float) step.getValue();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Walking: ground friction, gravity and air drag; in water, slower and lighter. */
    public void travel(Vec3 input) {
        boolean water = isInWater();
        // Ground friction is the value for ordinary blocks, 0.6 times 0.91, whereas the game uses
        // the block underneath, so ice is not slippery here.
        double friction = water ? 0.8 : onGround() ? 0.546 : 0.91;
        float accel = water ? 0.02F : onGround() ? speed * 1.327F : 0.02F;
        moveRelative(accel, input);
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double gravity = water ? getGravity() / 4.0 : getGravity();
        setDeltaMovement(motion.x * friction, (motion.y - gravity) * (water ? 0.8 : 0.98), motion.z * friction);
    }

    /** Flying: no gravity, air drag only. */
    protected void travelFlying(Vec3 input, float speed) {
        moveRelative(speed, input);
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    /** Adds {@code input} turned by the body yaw and scaled by {@code amount}. */
    public void moveRelative(float amount, Vec3 input) {
        double len = input.length();
        if (len < 1.0E-7) {
            return;
        }
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    // --- saving -----------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only health is saved, whereas the game also saves effects, attributes and absorption.
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }
}
