/*
 * Defines a gravel golem that jumps on enemies and gives up its own life to bury them in gravel.
 * It registers leap and artillery goals. Its target goal accepts only Enemy mobs within the
 * configured artillery range. collapseOnto hurts the victim, then drops gravel as falling blocks
 * around its head, or as items when griefing is not allowed, and removes the golem. headPos gives
 * the block the gravel pattern is built from.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.GravelArtilleryGoal;
import com.velnolio.dirtcheapgolems.entity.ai.GravelLeapGoal;
import com.velnolio.dirtcheapgolems.entity.ai.LowestFirstTargetGoal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A gravel golem that leaps onto enemies within artillery range and collapses
 * on top of them, burying them in gravel.
 */
public class GravelGolem extends AbstractCheapGolem {

    public GravelGolem(EntityType<? extends GravelGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Health 16, speed 0.15 and knockback resistance 0.6 are added on top of the shared base
     * attributes, and follow range 64 bounds how far target searching reaches.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractCheapGolem.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.15)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The leap goal at priority 1 takes precedence over the artillery goal at 2.
        goalSelector.addGoal(1, new GravelLeapGoal(this));
        goalSelector.addGoal(2, new GravelArtilleryGoal(this));
        // The artillery range is read from GolemConfig on every test of the predicate rather than
        // captured once.
        targetSelector.addGoal(1, new LowestFirstTargetGoal(this, 10, true,
                (target, level) -> target instanceof Enemy && distanceTo(target) <= GolemConfig.gravelArtilleryRange()));
    }

    /**
     * Returns the first block above the head. Subtracting 0.001 makes a box top lying exactly on a
     * block boundary count as the block below. Example: maxY 65.0 gives block y 64, then above()
     * gives 65; without the offset it would be 66, leaving a gap.
     */
    public static BlockPos headPos(LivingEntity target) {
        return BlockPos.containing(target.getX(), target.getBoundingBox().maxY - 0.001D, target.getZ()).above();
    }

    /**
     * Collapses onto the victim as falling gravel blocks or, when block
     * placement is disabled/grief-protected, drops the gravel as items at the victim.
     */
    public void collapseOnto(LivingEntity target) {
        // Server only. Because the golem discards itself at the end, a second call finds it
        // removed and does nothing.
        if (!(level() instanceof ServerLevel level) || isRemoved()) {
            return;
        }
        // Flatten them, no matter where the gravel lands.
        target.hurtServer(level, level.damageSources().mobAttack(this),
                (float) GolemConfig.gravelLeapImpactDamage());

        int blocks = GolemConfig.gravelLeapBlocks();
        if (GolemConfig.gravelLeapPlacesBlocks()
                && ForgeEventFactory.getMobGriefingEvent(level, this)) {
            BlockPos head = headPos(target);
            List<BlockPos> sides = new ArrayList<>();
            for (Direction d : Direction.Plane.HORIZONTAL) {
                sides.add(head.relative(d));
            }
            Collections.shuffle(sides, new Random(getRandom().nextLong()));
            List<BlockPos> positions = new ArrayList<>();
            positions.add(head);
            positions.add(head.above());
            positions.addAll(sides);
            // Candidates are taken in order: the head block, the block above it, then the four
            // shuffled sides, up to min(blocks, 6). Example: blocks = 3 gives the head block, the
            // block above and one random side. Occupied positions are skipped, not replaced.
            for (BlockPos pos : positions.subList(0, Math.min(blocks, positions.size()))) {
                if (level.getBlockState(pos).isAir()) {
                    FallingBlockEntity.fall(level, pos, Blocks.GRAVEL.defaultBlockState());
                }
            }
        } else {
            // The item stack holds the same configured count as the block pattern.
            level.addFreshEntity(new ItemEntity(level, target.getX(), target.getY(), target.getZ(),
                    new ItemStack(Items.GRAVEL, blocks)));
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.GRAVEL.defaultBlockState()),
                target.getX(), target.getY(0.5), target.getZ(), 30, 0.4D, 0.5D, 0.4D, 0.1D);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.GRAVEL_BREAK, SoundSource.NEUTRAL, 1.2F, 0.7F);
        discard();
    }

    @Override
    protected BlockState getMaterialState() {
        return Blocks.GRAVEL.defaultBlockState();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        return new ItemStack(Items.GRAVEL);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.gravelDropChance();
    }
}
