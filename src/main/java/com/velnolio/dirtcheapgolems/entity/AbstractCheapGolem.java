package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.event.ForgeEventFactory;

import org.jspecify.annotations.Nullable;

/**
 * Shared base for all Dirt Cheap Golems.
 *
 * <p>Handles the synced integrity stat, the home position, passive integrity decay,
 * crack stages, crumbling and persistence (save/load).
 */
public abstract class AbstractCheapGolem extends AbstractGolem
{
    /** Synced to clients — the crack stage is derived from integrity. */
    private static final EntityDataAccessor<Integer> DATA_INTEGRITY =
        SynchedEntityData.defineId(AbstractCheapGolem.class, EntityDataSerializers.INT);

    // NBT keys.
    private static final String TAG_INTEGRITY = "Integrity";
    /**
     * The decay timer is saved, so decay resumes mid-interval after a reload instead of
     * restarting.
     */
    private static final String TAG_INTEGRITY_TICKS = "IntegrityTicks";
    private static final String TAG_HOME_POS = "HomePos";

    /**
     * Server-side source of truth. DATA_INTEGRITY is only its synced copy, and loading replaces
     * this object.
     */
    private Integrity integrity = new Integrity();

    /** Home anchor point. */
    private @Nullable BlockPos homePos;

    /** Command override of {@link GolemConfig#homeRadius} — not saved. */
    private int homeRadiusOverride = -1;

    /** Command override of {@link #getCrumbleDropChance} — not saved either. */
    private @Nullable Double crumbleDropChanceOverride;

    protected AbstractCheapGolem(EntityType<? extends AbstractCheapGolem> entityType, Level level)
    {
        super(entityType, level);
    }

    /** Attributes shared by all golems. Subclasses should build on this base. */
    public static AttributeSupplier.Builder createBaseAttributes()
    {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 10.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    /**
     * Shared goals: stay near home, stroll and look around. No targeting.
     */
    @Override
    protected void registerGoals()
    {
        // Lower numbers win. Returning toward home at 5 outranks strolling at 6, so a golem
        // outside its radius heads back before wandering.
        this.goalSelector.addGoal(5, new MoveTowardsRestrictionGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        super.defineSynchedData(builder);
        // New golems start at full integrity, as does a load without the tag.
        builder.define(DATA_INTEGRITY, Integrity.MAX);
    }

    /** Current integrity, readable on both client and server. */
    public int getIntegrity()
    {
        return this.entityData.get(DATA_INTEGRITY);
    }

    /** Current crack stage, derived from synced integrity. Server and client agree. */
    public CrackStage getCrackStage()
    {
        return CrackStage.forIntegrity(getIntegrity());
    }

    /**
     * Server-only integrity loss. Client calls and calls on removed golems are ignored.
     */
    public void consumeIntegrity(int amount)
    {
        // The removed check keeps a late hit from crumbling the golem a second time.
        if (this.level().isClientSide() || this.isRemoved())
        {
            return;
        }
        this.integrity.consume(amount);
        syncIntegrity();
    }

    /** Pushes the integrity value out to clients, and crumbles when depleted. */
    private void syncIntegrity()
    {
        this.entityData.set(DATA_INTEGRITY, this.integrity.value());
        // The synced value is pushed first, so clients see the final integrity even on the tick
        // the golem crumbles.
        if (this.integrity.isDepleted() && !this.isRemoved())
        {
            crumble();
        }
    }

    @Nullable
    public BlockPos getHomePos()
    {
        return this.homePos;
    }

    /**
     * Sets the point this golem considers home, restricted to the effective home radius.
     * The position is stored immutably.
     */
    public void setHomePos(BlockPos pos)
    {
        // The immutable copy keeps a caller's mutable position from moving home later.
        this.homePos = pos.immutable();
        // This restriction is what MoveTowardsRestrictionGoal steers back into.
        setHomeTo(this.homePos, effectiveHomeRadius());
    }

    /** Command override when set, config value otherwise. */
    public int effectiveHomeRadius()
    {
        // Only positive overrides count. The default -1 and any value of 0 or less fall back to
        // config.
        return this.homeRadiusOverride > 0 ? this.homeRadiusOverride : GolemConfig.homeRadius();
    }

    /** Command override hook — 0 or less clears it back to config. */
    public void setHomeRadiusOverride(int radius)
    {
        this.homeRadiusOverride = radius;
        // Without a home, the override is only stored and takes effect when setHomePos runs.
        if (this.homePos != null)
        {
            setHomeTo(this.homePos, effectiveHomeRadius());
        }
    }

    /**
     * Sets home to the spawn position if none has been set yet.
     */
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(
        ServerLevelAccessor level,
        DifficultyInstance difficulty,
        EntitySpawnReason spawnReason,
        @Nullable SpawnGroupData spawnGroupData)
    {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // A home that is already set is kept.
        if (this.homePos == null)
        {
            setHomePos(this.blockPosition());
        }
        return result;
    }

    @Override
    public void tick()
    {
        // Vanilla ticking runs before the home and integrity rules.
        super.tick();

        // Server-side only, and only while the entity has not been removed.
        if (this.level() instanceof ServerLevel && !this.isRemoved())
        {
            // Fallback for spawns that bypass finalizeSpawn.
            if (this.homePos == null)
            {
                setHomePos(this.blockPosition());
            }
            environmentTick();
            // environmentTick may have crumbled the golem.
            if (this.isRemoved())
            {
                return;
            }
            // Passive integrity decay.
            if (this.integrity.tickPassive(GolemConfig.passiveDecayTicks()))
            {
                // Syncs only when tickPassive returns true, not every tick.
                syncIntegrity();
            }
        }
    }

    /**
     * Per-golem environment rules, run every server tick after the home position is
     * ensured. Default does nothing.
     */
    protected void environmentTick()
    {
    }

    // --- Per-golem definition hooks -----------------------------------------

    /** The golem's own material — drives particles and sound. */
    protected abstract BlockState getMaterialState();

    /** What the golem drops when it crumbles/dies. */
    protected abstract ItemStack getCrumbleDrop();

    /** Chance of the crumble drop appearing, 0.0–1.0. */
    protected abstract double getCrumbleDropChance();

    /**
     * Per-golem reaction to the player who created it. Default does nothing.
     */
    protected void onCreatedBy(Player player)
    {
    }

    /**
     * Per-golem reaction to the bottom block it was created from. Default does nothing.
     */
    protected void onCreatedFrom(BlockState materialState)
    {
    }

    /**
     * Runs the material reaction, then the player reaction.
     */
    public final void notifyCreated(BlockState materialState, Player player)
    {
        // The material reaction always runs before the player reaction. Being final, this order
        // cannot be changed by subclasses.
        onCreatedFrom(materialState);
        onCreatedBy(player);
    }

    /**
     * A player issued a command to this golem with the given core. Each golem decides
     * whether it cooperates.
     *
     * @return {@link InteractionResult#PASS} by default.
     */
    public InteractionResult receiveCommand(Player player, ItemStack heldItem)
    {
        return InteractionResult.PASS;
    }

    /** Command override hook: null clears back to the default. */
    public void setCrumbleDropChanceOverride(@Nullable Double chance)
    {
        this.crumbleDropChanceOverride = chance;
    }

    /** The chance a crumble drops its item: a command override wins over the golem's own chance. */
    protected double effectiveCrumbleDropChance()
    {
        return this.crumbleDropChanceOverride != null
            ? this.crumbleDropChanceOverride : getCrumbleDropChance();
    }

    /** Block particles + break sound when the golem breaks apart. */
    protected void playCrumbleEffects(ServerLevel level)
    {
        BlockState material = getMaterialState();
        // 30 block particles at half height, spread 0.25/0.3/0.25 on x/y/z, with speed 0.1.
        level.sendParticles(
            new BlockParticleOption(ParticleTypes.BLOCK, material),
            this.getX(), this.getY(0.5), this.getZ(),
            30,
            0.25D, 0.3D, 0.25D, // Spread
            0.1D);
        // A null player means no nearby listener is excluded. Pitch 0.9 lowers the break sound
        // slightly.
        level.playSound(
            null,
            this.getX(), this.getY(), this.getZ(),
            material.getSoundType().getBreakSound(),
            SoundSource.NEUTRAL,
            1.0F, 0.9F);
    }

    /**
     * Collapses with particles and sound, may drop the crumble item, then removes
     * the golem.
     */
    protected void crumble()
    {
        if (this.level() instanceof ServerLevel level && !this.isRemoved())
        {
            playCrumbleEffects(level);

            double dropChance = effectiveCrumbleDropChance();
            // nextDouble() is in [0, 1), so a chance of 0 never drops and 1.0 always does. For
            // example, 0.25 drops about once in four crumbles. Overrides outside 0–1 clamp the
            // same way in effect.
            if (this.getRandom().nextDouble() < dropChance)
            {
                this.spawnAtLocation(level, getCrumbleDrop());
            }

            // discard() removes the golem without vanilla death handling, so crumbling is the only
            // drop path.
            this.discard();
        }
    }

    @Override
    public void die(DamageSource source)
    {
        // LivingDeathEvent first: a cancelled death keeps the golem alive.
        if (ForgeEventFactory.onLivingDeath(this, source))
        {
            return;
        }
        // Guards against a repeated die() call crumbling and dropping twice.
        if (!this.isRemoved() && !this.dead)
        {
            this.handleKillingBlow();
            crumble();
        }
    }

    @Override
    public boolean shouldDropExperience()
    {
        // Golems never give experience.
        return false;
    }

    // --- Persistence ---------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output)
    {
        super.addAdditionalSaveData(output);
        output.putInt(TAG_INTEGRITY, this.integrity.value());
        output.putInt(TAG_INTEGRITY_TICKS, this.integrity.ticksSinceDecay());
        if (this.homePos != null)
        {
            // Only the position is saved. On load, setHomePos re-derives the radius from config,
            // because the override is not saved.
            output.store(TAG_HOME_POS, BlockPos.CODEC, this.homePos);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input)
    {
        super.readAdditionalSaveData(input);
        // A missing tag means full integrity.
        this.integrity = new Integrity(input.getIntOr(TAG_INTEGRITY, Integrity.MAX));
        // The decay timer is restored separately, since the constructor only takes the integrity
        // value.
        this.integrity.setTicksSinceDecay(input.getIntOr(TAG_INTEGRITY_TICKS, 0));
        // Refresh the synced copy so clients see the loaded value immediately.
        this.entityData.set(DATA_INTEGRITY, this.integrity.value());

        // A missing tag leaves home unset; tick() sets it lazily.
        input.read(TAG_HOME_POS, BlockPos.CODEC).ifPresent(this::setHomePos);
    }
}
