/*
 * Runs the Dirt Golem's harvest loop. canUse scans on a configured interval for the nearest mature
 * crop that is not being rained on. tick walks the golem toward it and harvests once it is within
 * REACH. canContinueToUse drops the target if the crop stops being mature, starts getting rain or
 * takes 200 ticks to reach. harvest computes the loot, destroys the block, and replants the
 * default state only when a drop matches the crop's clone item. It then pops the rest and charges
 * integrity.
 */
package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;

import java.util.ArrayList;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Dirt Golem harvest duty: walk to the nearest fully grown crop inside the home radius, break it,
 * drop its loot in place and replant it using one seed from the drops.
 */
public class HarvestAndReplantGoal extends Goal {
    private static final double REACH = 1.5;
    private static final int GIVE_UP_TICKS = 200;

    private final AbstractCheapGolem golem;
    private final double speed;
    private int scanCooldown;
    private @Nullable BlockPos target;
    private int ticksRunning;

    public HarvestAndReplantGoal(AbstractCheapGolem golem, double speed) {
        this.golem = golem;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Pre-decrement: the first call takes 0 to -1 and scans at once, and later calls wait out
        // the full interval.
        if (--this.scanCooldown > 0) {
            return false;
        }
        this.scanCooldown = GolemConfig.dirtHarvestScanInterval();
        this.target = findNearestMatureCrop();
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // The rain check is repeated here, so a crop that starts getting rain during the walk is
        // abandoned.
        return this.target != null
                && this.ticksRunning < GIVE_UP_TICKS
                && isMatureCrop(this.golem.level().getBlockState(this.target))
                && !isRainedOn(this.target);
    }

    @Override
    public void start() {
        this.ticksRunning = 0;
        moveToTarget();
    }

    @Override
    public void stop() {
        this.target = null;
        this.golem.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (this.target == null) {
            return;
        }
        this.ticksRunning++;
        this.golem.getLookControl().setLookAt(Vec3.atCenterOf(this.target));

        // Measured from the golem's feet to the bottom centre of the crop block.
        if (this.golem.position().closerThan(Vec3.atBottomCenterOf(this.target), REACH)) {
            harvest(this.target);
            // A null target makes canContinueToUse false, so stop runs and the next pile is found
            // by the next scan.
            this.target = null;
        } else if (this.ticksRunning % 20 == 0 || this.golem.getNavigation().isDone()) {
            moveToTarget();
        }
    }

    private void moveToTarget() {
        if (this.target != null) {
            this.golem.getNavigation().moveTo(
                    this.target.getX() + 0.5, this.target.getY(), this.target.getZ() + 0.5, this.speed);
        }
    }

    private @Nullable BlockPos findNearestMatureCrop() {
        Level level = this.golem.level();
        BlockPos origin = this.golem.blockPosition();
        BlockPos home = this.golem.getHomePos();
        int radius = GolemConfig.dirtHarvestScanRadius();
        // The product is kept as a long. A home radius of 24 gives 576 for comparison with
        // distSqr.
        long homeRadiusSqr = (long) this.golem.effectiveHomeRadius() * this.golem.effectiveHomeRadius();

        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // The box spans the scan radius horizontally but only 2 blocks up and down. Positions in
        // its corners are filtered out below.
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-radius, -2, -radius), origin.offset(radius, 2, radius))) {
            // Without a home position, the only limit is the scan radius.
            if (home != null && home.distSqr(pos) > homeRadiusSqr) {
                continue;
            }
            double dist = origin.distSqr(pos);
            // Using >= skips ties, so the first of several equally near crops wins. It also skips
            // the block lookup for positions farther than the current best.
            if (dist > (double) radius * radius || dist >= bestDist) {
                continue; // beyond the real sphere radius, or not nearer than the current best
            }
            if (isMatureCrop(level.getBlockState(pos)) && !isRainedOn(pos)) {
                // betweenClosed reuses one mutable position, so the best one has to be copied.
                best = pos.immutable();
                bestDist = dist;
            }
        }
        return best;
    }

    /** Whether it is raining on the block above the crop right now. */
    private boolean isRainedOn(BlockPos crop) {
        return this.golem.level().isRainingAt(crop.above());
    }

    private static boolean isMatureCrop(BlockState state) {
        return state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
    }

    private void harvest(BlockPos pos) {
        if (!(this.golem.level() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        // The block may have changed since the scan or since the last canContinueToUse check.
        if (!isMatureCrop(state)) {
            return; // no longer a mature crop since the scan
        }

        // Loot the crop as broken by the golem with an empty tool.
        ArrayList<ItemStack> drops = new ArrayList<>(Block.getDrops(
                state, level, pos, null, this.golem, ItemStack.EMPTY));

        // Take the seed before destroying the block, then consume one matching drop to replant.
        ItemStack seed = state.getCloneItemStack(level, pos, false);
        level.destroyBlock(pos, false, this.golem, 512); // no block drops here; loot is popped below

        boolean replanted = false;
        for (ItemStack drop : drops) {
            // At most one item is taken, from the first matching drop. Drops of 3 seeds and 1 crop
            // item leave 2 seeds and 1 crop item.
            if (!replanted && !seed.isEmpty() && ItemStack.isSameItem(drop, seed)) {
                drop.shrink(1);
                replanted = true;
            }
        }
        // If no drop matched, or there was no clone item, the spot is left as destroyBlock left
        // it.
        if (replanted) {
            level.setBlockAndUpdate(pos, state.getBlock().defaultBlockState());
        }
        for (ItemStack drop : drops) {
            // This skips stacks that shrink emptied.
            if (!drop.isEmpty()) {
                Block.popResource(level, pos, drop);
            }
        }
        // Integrity is charged on every harvest that passes the maturity check, whether or not it
        // replanted.
        this.golem.consumeIntegrity(GolemConfig.dirtHarvestCost());
    }
}
