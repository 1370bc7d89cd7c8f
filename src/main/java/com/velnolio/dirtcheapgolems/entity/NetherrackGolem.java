/*
 * Runs a netherrack golem that charges enemies on a synced fuse, carries a light block above its
 * head, and is destroyed by water or rain. startFuse, advanceFuse and cancelFuse drive the fuse,
 * and the client reads the synced value to draw flame and smoke. On the server, each tick moves
 * the WalkingLight to the block above the golem. Quenching, crumbling and removal each clear that
 * light. A light position read from save data is deleted on the first server tick.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.KamikazeChargeGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A netherrack golem.
 *
 * <ul>
 *   <li><b>Kamikaze charge:</b> it charges at enemies within range on a
 *       synced fuse.</li>
 *   <li><b>Walking light:</b> it places a vanilla light block over its head.</li>
 *   <li><b>Quenching:</b> water or rain turns it into stone at its feet, or
 *       crumbles it when there is no room.</li>
 * </ul>
 */
public class NetherrackGolem extends AbstractCheapGolem {

    /**
     * 0 means no fuse. A positive value counts ticks since startFuse set it to 1.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE = SynchedEntityData
            .defineId(NetherrackGolem.class, EntityDataSerializers.INT);

    private final WalkingLight walkingLight = new WalkingLight();
    /**
     * Light position read from save data. After loading, walkingLight starts empty and would never
     * delete this block, so tick removes it explicitly.
     */
    @Nullable
    private BlockPos staleLight;

    public NetherrackGolem(EntityType<? extends NetherrackGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractCheapGolem.createBaseAttributes()
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(1, new KamikazeChargeGoal(this));
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                (target, level) -> target instanceof Enemy && distanceTo(target) <= GolemConfig.netherrackKamikazeRange()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        entityData.define(DATA_FUSE, 0);
    }

    public int getFuseTicks() {
        return entityData.get(DATA_FUSE);
    }

    public void startFuse() {
        // Restarting would reset the count to 1 and replay the priming sound, so a lit fuse is
        // left unchanged.
        if (getFuseTicks() > 0) {
            return; // an existing fuse keeps burning
        }
        entityData.set(DATA_FUSE, 1);
        playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.6F);
    }

    public void advanceFuse() {
        // Only a lit fuse counts up. At 0 this has no effect, so it can be called every tick.
        if (getFuseTicks() > 0) {
            entityData.set(DATA_FUSE, getFuseTicks() + 1);
        }
    }

    public void cancelFuse() {
        entityData.set(DATA_FUSE, 0);
    }

    @Override
    public void tick() {
        super.tick();
        // The client only draws particles from the synced fuse value and never touches blocks.
        if (level().isClientSide()) {
            if (getFuseTicks() > 0) {
                level().addParticle(ParticleTypes.FLAME, getRandomX(0.5D), getY(0.8D), getRandomZ(0.5D),
                        0.0D, 0.03D, 0.0D);
                level().addParticle(ParticleTypes.SMOKE, getRandomX(0.5D), getY(1.0D), getRandomZ(0.5D),
                        0.0D, 0.05D, 0.0D);
            }
            return;
        }
        if (!(level() instanceof ServerLevel level) || isRemoved()) {
            return;
        }
        // The saved light is removed before update places the new one. removeLightAt clears the
        // block only if it is still a light block.
        if (staleLight != null) {
            WalkingLight.removeLightAt(level, staleLight); // light recorded in the saved data; reclaim it
            staleLight = null;
        }
        // update returns early while the target block is unchanged, so the light is rewritten only
        // when the golem enters a new block.
        walkingLight.update(level, blockPosition().above(), GolemConfig.netherrackLightLevel());
    }

    @Override
    protected void environmentTick() {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Rain is tested at the block above the golem, the same position the light uses.
        if (isInWater() || level.isRainingAt(blockPosition().above())) {
            walkingLight.clear(level); // a dying golem must not strand its lamp
            BlockPos feet = blockPosition();
            BlockState state = level.getBlockState(feet);
            // Stone replaces the feet block only if that block is air or replaceable, and
            // quenching this way drops nothing. Otherwise crumble runs, which may drop charcoal.
            if (state.isAir() || state.canBeReplaced()) {
                level.setBlock(feet, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.CLOUD, getX(), getY(0.5D), getZ(), 20,
                        0.3D, 0.4D, 0.3D, 0.02D);
                level.playSound(null, feet, SoundEvents.FIRE_EXTINGUISH, SoundSource.NEUTRAL, 1.0F, 1.0F);
                discard();
            } else {
                crumble(); // no room to turn into stone: crumble instead
            }
        }
    }

    @Override
    public void onRemoval(Entity.RemovalReason reason) {
        super.onRemoval(reason);
        // Clears the light on the server for every removal reason, including ones that bypass
        // crumble and quenching.
        if (!level().isClientSide()) {
            walkingLight.clear(level());
        }
    }

    @Override
    protected void crumble() {
        if (!(level() instanceof ServerLevel level) || isRemoved()) {
            return;
        }
        walkingLight.clear(level);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY(0.5D), getZ(), 20,
                0.25D, 0.3D, 0.25D, 0.02D);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.FIRE_EXTINGUISH,
                SoundSource.NEUTRAL, 0.6F, 1.2F);
        // A random roll below the base class's effective chance drops one charcoal.
        if (getRandom().nextDouble() < effectiveCrumbleDropChance()) {
            spawnAtLocation(level, getCrumbleDrop());
        }
        discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        walkingLight.save(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The saved position goes into staleLight, not back into walkingLight, so the next tick
        // deletes the old block and places a fresh light.
        staleLight = WalkingLight.load(input);
    }

    @Override
    protected BlockState getMaterialState() {
        return Blocks.NETHERRACK.defaultBlockState();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        return new ItemStack(Items.CHARCOAL);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.netherrackDropChance();
    }
}
