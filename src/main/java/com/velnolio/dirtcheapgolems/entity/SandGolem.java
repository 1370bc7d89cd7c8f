/*
 * Defines a sand golem that holds its position as a turret. Zero movement speed, full knockback
 * resistance and no pushing keep it in place. StationaryTurretGoal acts on targets chosen among
 * Enemy mobs within the configured sand turret range.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.StationaryTurretGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An immobile sand turret. It never moves and attacks enemies within its
 * turret range.
 */
public class SandGolem extends AbstractCheapGolem {

    public SandGolem(EntityType<? extends SandGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Speed 0 stops it from walking, and knockback resistance 1.0 cancels knockback from hits.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractCheapGolem.createBaseAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /**
     * super.registerGoals is not called, so only the goals added here run: the turret goal first,
     * and looking at players within 6 blocks at the lower priority 7.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new StationaryTurretGoal(this));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        // The range is read from GolemConfig on each test, and the Enemy check leaves passive mobs
        // and players out.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                (target, level) -> target instanceof Enemy && distanceTo(target) <= GolemConfig.sandTurretRange()));
    }

    @Override
    public boolean isPushable() {
        return false; // stays put when bumped
    }

    @Override
    protected BlockState getMaterialState() {
        return Blocks.SAND.defaultBlockState();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        return new ItemStack(Items.SAND);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.sandDropChance();
    }
}
