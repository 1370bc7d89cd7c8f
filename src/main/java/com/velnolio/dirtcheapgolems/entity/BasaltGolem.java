/*
 * Drives a guardian golem that shields players from ranged mobs in one of two modes held in synced
 * entity data: FOLLOW, which covers only the owner, and GUARD, which covers every non-spectator
 * player within the home radius. protectedPlayers feeds nearestThreat, which feeds interceptPoint,
 * the spot the intercept goal moves to. Each environment tick on the server it discards hostile
 * mobs' projectiles near its middle and pays a configured integrity cost for each, and melee hits
 * cost integrity too. setMode and the setHomePos override keep the home area consistent with the
 * mode, and the creator becomes owner and switches it to FOLLOW.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.FollowOwnerShieldGoal;
import com.velnolio.dirtcheapgolems.entity.ai.InterceptThreatGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Basalt Golem: a guardian that shields players. It moves to intercept
 * ranged threats and absorbs nearby hostile projectiles, each absorb costing
 * integrity. Built from (and looking like) the block it was created from.
 */
public class BasaltGolem extends AbstractCheapGolem {
    /**
     * Mode is held as a ShieldMode ordinal in synced data so clients see it; getMode clamps the
     * index rather than trusting it.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.defineId(BasaltGolem.class, EntityDataSerializers.INT);

    /**
     * Save keys; the mode is stored by enum name rather than ordinal, and the owner key is written
     * only when an owner exists.
     */
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_MODE = "Mode";
    private static final String TAG_SOURCE_BLOCK = "SourceBlock";

    /**
     * Set by onCreatedBy or on load; null means unowned, so receiveCommand passes and FOLLOW mode
     * protects nobody.
     */
    private @Nullable UUID ownerId;
    /**
     * Basalt until onCreatedFrom records the block the golem was built from; also the fallback
     * when a saved block id can't be read.
     */
    private Block sourceBlock = Blocks.BASALT;

    public BasaltGolem(EntityType<? extends BasaltGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Builds on the shared base attributes; high knockback resistance helps it hold its spot
     * between a threat and a player.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return createBaseAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        // Every golem starts in GUARD; onCreatedBy switches a player-made one to FOLLOW.
        entityData.define(DATA_MODE, ShieldMode.GUARD.ordinal());
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Replace the base stroll with one that only roams in GUARD mode.
        goalSelector.removeAllGoals(goal -> goal instanceof WaterAvoidingRandomStrollGoal);
        // Lower priority numbers win, so intercepting (2) and following (3) pre-empt this stroll
        // (6), which is also off outside GUARD mode.
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                return getMode() == ShieldMode.GUARD && super.canUse();
            }
        });
        // Move between ranged threats and the players they target.
        goalSelector.addGoal(2, new InterceptThreatGoal(this));
        // Follow mode: stay near the owning player.
        goalSelector.addGoal(3, new FollowOwnerShieldGoal(this));
    }

    /**
     * Who this shield covers: the owner in FOLLOW mode; everyone inside the
     * guard area (home) in GUARD mode.
     */
    public List<Player> protectedPlayers() {
        // The owner counts only when getOwner finds them in this level; an offline owner gives an
        // empty list.
        if (getMode() == ShieldMode.FOLLOW) {
            Player owner = getOwner();
            return owner == null ? List.of() : List.of(owner);
        }
        BlockPos home = getHomePos();
        if (home == null) {
            // No guard area: protect nobody.
            return List.of();
        }
        // Example: radius 8 and a player 6 blocks east and 6 above the home centre gives a squared
        // distance of 72, over 64, so they are left out.
        double radius = effectiveHomeRadius();
        Vec3 center = Vec3.atCenterOf(home);
        List<Player> result = new ArrayList<>();
        for (Player player : level().players()) {
            // Distance is measured in 3D from the home block's centre, so height counts as well.
            if (!player.isSpectator() && player.position().distanceToSqr(center) <= radius * radius) {
                result.add(player);
            }
        }
        return result;
    }

    private static boolean isRangedThreat(Mob mob) {
        // Any mob implementing RangedAttackMob counts, plus ghasts and blazes by class.
        return mob instanceof RangedAttackMob || mob instanceof Ghast || mob instanceof Blaze;
    }

    /** The ranged-threat mob closest to the protected player it is aimed at. */
    public @Nullable Mob nearestThreat() {
        List<Player> protectedPlayers = protectedPlayers();
        if (protectedPlayers.isEmpty()) {
            return null;
        }
        double range = GolemConfig.basaltThreatRange();
        Mob best = null;
        double bestDist = Double.MAX_VALUE;
        // The box query is a cheap prefilter; the distanceTo check then trims the box's corners to
        // a true sphere around the golem.
        for (Mob mob : level().getEntitiesOfClass(Mob.class, getBoundingBox().inflate(range))) {
            if (!isRangedThreat(mob) || mob.isRemoved() || distanceTo(mob) > range) {
                continue;
            }
            // Only mobs whose current target is one of the protected players qualify; mobs aiming
            // at other players or at nothing are ignored.
            if (!(mob.getTarget() instanceof Player target) || !protectedPlayers.contains(target)) {
                continue;
            }
            // Ranking uses the mob's squared distance to its target, not to the golem: a skeleton
            // 5 blocks from its player beats one 10 blocks away even if the second is closer to
            // the golem.
            double dist = mob.distanceToSqr(target);
            if (dist < bestDist) {
                bestDist = dist;
                best = mob;
            }
        }
        return best;
    }

    /**
     * Where InterceptThreatGoal moves to: a point on the threat→target line,
     * 1.5 blocks out from the target, clamped into the guard area in GUARD
     * mode.
     */
    public @Nullable Vec3 interceptPoint() {
        Mob threat = nearestThreat();
        if (threat == null || !(threat.getTarget() instanceof Player target)) {
            return null;
        }
        // Horizontal only: threat at x=10, target at x=0 gives dx=10, len=10, so the point is
        // x=1.5, z unchanged, on the threat's side of the target.
        double dx = threat.getX() - target.getX();
        double dz = threat.getZ() - target.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        // A threat almost straight above or below the target has no usable horizontal direction,
        // so no point is given.
        if (len < 1.0E-4) {
            return null;
        }
        double x = target.getX() + 1.5 * dx / len;
        double z = target.getZ() + 1.5 * dz / len;
        // Example: home centre (0.5, 0.5), radius 4, candidate (8.5, 0.5): hx=8, dist 8 > 4, so
        // the point moves to (4.5, 0.5).
        if (getMode() == ShieldMode.GUARD && getHomePos() != null) {
            // Keep the intercept inside the guard area: clamp it back onto the
            // home circle along the same line.
            Vec3 home = Vec3.atCenterOf(getHomePos());
            double radius = effectiveHomeRadius();
            double hx = x - home.x;
            double hz = z - home.z;
            double dist = Math.sqrt(hx * hx + hz * hz);
            if (dist > radius) {
                x = home.x + hx * radius / dist;
                z = home.z + hz * radius / dist;
            }
        }
        // The height is taken from the target, not from the threat or the home.
        return new Vec3(x, target.getY(), z);
    }

    public @Nullable UUID getOwnerId() {
        return ownerId;
    }

    public @Nullable Player getOwner() {
        // Looks the owner up among this level's players only, so an owner in another dimension or
        // offline yields null.
        return ownerId == null ? null : level().getPlayerByUUID(ownerId);
    }

    public ShieldMode getMode() {
        ShieldMode[] modes = ShieldMode.values();
        int index = entityData.get(DATA_MODE);
        // Clamps a stale index into range: with two modes, 5 maps to modes[1] and -1 maps to
        // modes[0].
        return modes[Math.max(0, Math.min(index, modes.length - 1))];
    }

    public void setMode(ShieldMode mode) {
        // The home is read after the mode is written: FOLLOW clears it, GUARD re-applies an
        // existing home at the effective radius, and GUARD with no home leaves none.
        entityData.set(DATA_MODE, mode.ordinal());
        // FOLLOW drops the guard area; GUARD re-applies it at the current
        // effective radius.
        BlockPos home = getHomePos();
        if (mode == ShieldMode.FOLLOW) {
            clearHome();
        } else if (home != null) {
            setHomeTo(home, effectiveHomeRadius());
        }
    }

    @Override
    public void setHomePos(BlockPos pos) {
        // The base class stores the home first; in FOLLOW mode it is then cleared at once, so a
        // golem in FOLLOW never keeps a home.
        super.setHomePos(pos);
        // FOLLOW mode has no fixed spot: a new home is cleared again.
        if (getMode() == ShieldMode.FOLLOW) {
            clearHome();
        }
    }

    /** The block this golem was made from. */
    public BlockState getSourceBlock() {
        return sourceBlock.defaultBlockState();
    }

    @Override
    protected void onCreatedBy(Player player) {
        // The creator becomes owner, and switching to FOLLOW also clears any home that existed.
        ownerId = player.getUUID();
        setMode(ShieldMode.FOLLOW);
    }

    @Override
    protected void onCreatedFrom(BlockState bottom) {
        // Only the block is kept, not its state; getSourceBlock returns that block's default
        // state.
        sourceBlock = bottom.getBlock();
    }

    /** While owned, the Golem's Core becomes a mode toggle. */
    @Override
    public InteractionResult receiveCommand(Player player, ItemStack core) {
        // Unowned: leave the core to the generic flow.
        if (ownerId == null) {
            return InteractionResult.PASS;
        }
        // A non-owner gets a message and SUCCESS, which consumes the interaction without changing
        // the mode.
        if (!ownerId.equals(player.getUUID())) {
            player.sendOverlayMessage(Component.translatable("message.dirtcheapgolems.basalt.not_yours"));
            return InteractionResult.SUCCESS;
        }
        ShieldMode next;
        if (getMode() == ShieldMode.FOLLOW) {
            // Guard the spot where the owner stopped it.
            setHomePos(blockPosition());
            next = ShieldMode.GUARD;
        } else {
            // If the owner can't be found in this level, the golem stays in GUARD, yet the mode
            // message is still sent.
            next = getOwner() != null ? ShieldMode.FOLLOW : ShieldMode.GUARD;
        }
        setMode(next);
        // The key ends in the lowercase mode name, e.g. message.dirtcheapgolems.basalt.mode.guard.
        player.sendOverlayMessage(Component.translatable(
                "message.dirtcheapgolems.basalt.mode." + next.name().toLowerCase(Locale.ROOT)));
        return InteractionResult.SUCCESS;
    }

    /** The integrity cost of absorbing this projectile. */
    public int absorbCost(Projectile projectile) {
        // Checks run in order and the first match wins; anything that is not an arrow or one of
        // the two fireball kinds pays the "other" cost.
        if (projectile instanceof AbstractArrow) {
            return GolemConfig.basaltArrowCost();
        }
        if (projectile instanceof SmallFireball) {
            return GolemConfig.basaltSmallFireballCost();
        }
        if (projectile instanceof LargeFireball) {
            return GolemConfig.basaltLargeFireballCost();
        }
        return GolemConfig.basaltOtherProjectileCost();
    }

    @Override
    protected void environmentTick() {
        // Server only, and unlike the dirt golem it runs on every call with no cadence counter.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        double radius = GolemConfig.basaltMagnetRadius();
        // The sphere is centred at mid-height; the inflated bounding box only prefilters, and the
        // squared-distance check below decides.
        Vec3 center = position().add(0.0, getBbHeight() / 2.0, 0.0);
        AABB area = getBoundingBox().inflate(radius);
        for (Projectile projectile : level.getEntitiesOfClass(Projectile.class, area)) {
            if (projectile.isRemoved()) {
                continue;
            }
            // Skips arrows stuck in the ground; flying ones are absorbed.
            if (projectile instanceof AbstractArrow arrow && arrow.isInGround()) {
                continue;
            }
            // Only projectiles fired by hostile mobs.
            if (!(projectile.getOwner() instanceof Mob owner) || !(owner instanceof Enemy)) {
                continue;
            }
            if (projectile.position().distanceToSqr(center) > radius * radius) {
                continue;
            }
            // The position is captured before discard so the particles and sound play where the
            // projectile was.
            Vec3 pos = projectile.position();
            projectile.discard();
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, getSourceBlock()),
                    pos.x, pos.y, pos.z, 8, 0.15, 0.15, 0.15, 0.05);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.STONE_BREAK, SoundSource.NEUTRAL, 0.8f, 1.0f);
            // Each projectile is charged separately: two arrows in one tick cost twice the arrow
            // cost.
            consumeIntegrity(absorbCost(projectile));
            // consumeIntegrity can remove the golem; stop once it has.
            if (isRemoved()) {
                return;
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // The base handling runs first; integrity is charged only when it reports that damage was
        // taken.
        boolean hurt = super.hurtServer(level, source, damage);
        // Melee hits thin the shield; projectile hits are left to the
        // absorb cost above.
        if (hurt && source.getEntity() instanceof LivingEntity && !source.is(DamageTypeTags.IS_PROJECTILE)) {
            // This integrity cost comes on top of the health damage the base handling already
            // applied.
            consumeIntegrity(GolemConfig.basaltMeleeHitCost());
        }
        return hurt;
    }

    @Override
    protected BlockState getMaterialState() {
        return getSourceBlock();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        // The drop matches the recorded source block, not always basalt.
        return new ItemStack(sourceBlock);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.basaltDropChance();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (ownerId != null) {
            output.store(TAG_OWNER, UUIDUtil.CODEC, ownerId);
        }
        // Writing the name means an unknown or renamed mode falls back to GUARD on load instead of
        // a wrong ordinal.
        output.putString(TAG_MODE, getMode().name());
        // Stored by registry id, read back with the same codec.
        output.store(TAG_SOURCE_BLOCK, BuiltInRegistries.BLOCK.byNameCodec(), sourceBlock);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing owner key leaves the golem unowned, and a missing or unreadable block falls
        // back to basalt.
        ownerId = input.read(TAG_OWNER, UUIDUtil.CODEC).orElse(null);
        sourceBlock = input.read(TAG_SOURCE_BLOCK, BuiltInRegistries.BLOCK.byNameCodec()).orElse(Blocks.BASALT);
        ShieldMode mode;
        try {
            // An absent mode defaults to GUARD, and a name with no matching constant is caught and
            // also becomes GUARD.
            mode = ShieldMode.valueOf(input.getStringOr(TAG_MODE, ShieldMode.GUARD.name()));
        } catch (IllegalArgumentException e) {
            mode = ShieldMode.GUARD;
        }
        // Route through setMode so the guard area is re-applied on load.
        setMode(mode);
    }
}
