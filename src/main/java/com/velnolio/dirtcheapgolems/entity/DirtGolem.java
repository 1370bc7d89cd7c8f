/*
 * Drives a farming golem that harvests and replants, seeks shelter while it rains, and strolls
 * only in dry weather. A counter throttles its environment tick to once every 20 calls, and then
 * it loses configured integrity in water or rain. It never tramples farmland, and crumbling may
 * drop dirt.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.HarvestAndReplantGoal;
import com.velnolio.dirtcheapgolems.entity.ai.SeekShelterFromRainGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The dirt golem: wanders, harvests and replants, shelters from rain, and
 * loses integrity when it gets wet.
 */
public class DirtGolem extends AbstractCheapGolem {
    /** Environment ticks run on a 1-second cadence, not every tick. */
    private int environmentTicks;

    public DirtGolem(EntityType<? extends DirtGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Shelter-seeking (2) outranks harvesting (3), so rain interrupts farm work.
        goalSelector.addGoal(2, new SeekShelterFromRainGoal(this, 1.2));
        goalSelector.addGoal(3, new HarvestAndReplantGoal(this, 1.0));
        goalSelector.removeAllGoals(goal -> goal instanceof WaterAvoidingRandomStrollGoal);
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                // isRaining is checked for the whole level, so the golem stops strolling even
                // where it is under cover.
                return !level().isRaining() && super.canUse();
            }
        });
    }

    @Override
    protected void environmentTick() {
        // Work happens on every 20th call; the counter resets to 0 after each pass.
        if (++environmentTicks < 20) {
            return;
        }
        environmentTicks = 0;

        int rate = GolemConfig.dirtRainDecayPerSecond();
        if (isInWater()) {
            // Water is checked first and costs double, so a wet golem out in the rain pays 2×rate,
            // not 3×rate; e.g. rate 1 gives 2 per pass in water.
            consumeIntegrity(2 * rate);
        } else if (level().isRainingAt(blockPosition().above())) {
            consumeIntegrity(rate);
        }
    }

    /**
     * Returning false for every block, state and fall distance keeps it off the farmland it tends.
     */
    public boolean canTrample(ServerLevel level, BlockState state, BlockPos pos, double fallDistance) {
        // Never tramples farmland.
        return false;
    }

    @Override
    protected BlockState getMaterialState() {
        return Blocks.DIRT.defaultBlockState();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        return new ItemStack(Items.DIRT);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.dirtDropChance();
    }
}
