package com.velnolio.dirtcheapgolems.entity.ai;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.EndStoneGolem;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.jspecify.annotations.Nullable;

/**
 * End Stone Golem collection: seeks dropped items within its home radius, walks to them, and
 * teleports them into the linked container through its item capability. Every
 * {@code endStoneItemsPerIntegrity} items moved cost one integrity point.
 */
public class CollectItemsGoal extends Goal {
    /**
     * Rescans at most once a second: canUse decrements first, so the scan runs on the 20th call
     * after the last one and on the very first call.
     */
    private static final int SCAN_INTERVAL = 20;
    /** Give up on one pile after ten seconds without reaching it. */
    private static final int GIVE_UP_TICKS = 200;

    private final EndStoneGolem golem;
    private final double speed;
    private int scanCooldown;
    private @Nullable ItemEntity target;
    private int ticksRunning;

    public CollectItemsGoal(EndStoneGolem golem, double speed) {
        this.golem = golem;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // scanCooldown starts at 0, so the first call scans at once; after a scan the next 19
        // calls return early.
        if (--this.scanCooldown > 0) {
            return false;
        }
        this.scanCooldown = SCAN_INTERVAL;

        GlobalPos link = this.golem.getLinkedContainer();
        // Only the server holds the container state the capability reads, so client-side goals
        // never start.
        if (link == null || !(this.golem.level() instanceof ServerLevel level)) {
            return false;
        }
        // An unloaded or foreign-dimension link is left as is and retried next scan; only a loaded
        // position with no item handler clears it.
        if (!link.dimension().equals(level.dimension()) || !level.isLoaded(link.pos())) {
            return false;
        }
        // A block entity with no item capability also counts as gone here, not just a missing
        // block entity.
        IItemHandler handler = handlerAt(level, link.pos());
        if (handler == null) {
            this.golem.clearLink(); // the container is gone: drop the broken link
            level.sendParticles(ParticleTypes.SMOKE, this.golem.getX(), this.golem.getY(0.5), this.golem.getZ(),
                    12, 0.25, 0.3, 0.25, 0.02);
            return false;
        }
        this.target = findTarget(level, handler);
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.target != null
                && this.target.isAlive()
                && !this.target.hasPickUpDelay() // freshly thrown/spawned piles wait their pickup delay out
                && this.ticksRunning < GIVE_UP_TICKS
                && this.golem.getLinkedContainer() != null
                && this.golem.getLinkedContainer().dimension().equals(this.golem.level().dimension());
    }

    @Override
    public void start() {
        this.ticksRunning = 0;
        this.golem.setCollecting(true);
        moveToTarget();
    }

    @Override
    public void stop() {
        this.target = null;
        this.golem.setCollecting(false);
        this.golem.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (this.target == null || !(this.golem.level() instanceof ServerLevel level)) {
            return;
        }
        this.ticksRunning++;
        this.golem.getLookControl().setLookAt(this.target);

        // Inserting from range replaces the vanilla pickup, so the pile never enters the golem's
        // own inventory.
        if (this.golem.position().closerThan(this.target.position(), GolemConfig.endStonePickupRange())) {
            teleport(level, this.target);
            this.target = null; // canContinueToUse() is false now; find the next pile next scan
        } else if (this.ticksRunning % 10 == 0 || this.golem.getNavigation().isDone()) {
            moveToTarget();
        }
    }

    private void moveToTarget() {
        if (this.target != null) {
            this.golem.getNavigation().moveTo(this.target.getX(), this.target.getY(), this.target.getZ(), this.speed);
        }
    }

    /** The nearest item pile inside the home radius that still has room in the linked container. */
    private @Nullable ItemEntity findTarget(ServerLevel level, IItemHandler handler) {
        // Without a home the search centres on the golem's current block, so it collects around
        // wherever it stands.
        BlockPos center = this.golem.getHomePos() != null ? this.golem.getHomePos() : this.golem.blockPosition();
        double radius = this.golem.effectiveHomeRadius();
        // The box is only a coarse prefilter; the distance test below cuts it down to a sphere
        // around the block centre.
        AABB area = new AABB(center).inflate(radius);

        // The simulated insert keeps only piles that fit at least partly, so a full container
        // yields no target instead of a walk that moves nothing.
        return level.getEntitiesOfClass(ItemEntity.class, area,
                item -> item.isAlive()
                        && !item.hasPickUpDelay()
                        && item.distanceToSqr(Vec3.atCenterOf(center)) <= radius * radius
                        && insert(handler, item.getItem(), true).getCount() < item.getItem().getCount())
                .stream()
                .min(Comparator.comparingDouble(this.golem::distanceToSqr))
                .orElse(null);
    }

    /**
     * Link and handler are looked up again because the container can be broken or unlinked while
     * the golem walks.
     */
    private void teleport(ServerLevel level, ItemEntity item) {
        GlobalPos link = this.golem.getLinkedContainer();
        if (link == null || !link.dimension().equals(level.dimension())) {
            return;
        }
        IItemHandler handler = handlerAt(level, link.pos());
        if (handler == null) {
            return;
        }

        ItemStack stack = item.getItem();
        int before = stack.getCount();
        // The real insert can still come out short of the scan's simulation if other sources
        // filled the container in between.
        ItemStack remainder = insert(handler, stack, false);
        int moved = before - remainder.getCount();
        if (moved <= 0) {
            return; // filled up since targeting: next scan retargets or gives up
        }

        Vec3 from = item.position();
        Vec3 to = Vec3.atCenterOf(link.pos());
        if (remainder.isEmpty()) {
            item.discard();
        } else {
            item.setItem(remainder); // partial insert: the leftover stays on the ground
        }

        // Portal particles and the enderman teleport sound at both ends, then the integrity cost.
        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 0.2, from.z, 12, 0.2, 0.2, 0.2, 0.2);
        level.sendParticles(ParticleTypes.PORTAL, to.x, to.y, to.z, 12, 0.3, 0.3, 0.3, 0.2);
        level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.3F, 1.2F);
        level.playSound(null, to.x, to.y, to.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.3F, 1.2F);

        // Moved items carry over in itemsCarried; with 64 per point, 50 carried plus 100 moved
        // gives cost 2 and leaves 22 carried.
        int perIntegrity = GolemConfig.endStoneItemsPerIntegrity();
        int carried = this.golem.getItemsCarried() + moved;
        int cost = 0;
        // Assumes endStoneItemsPerIntegrity is at least 1; with 0 or less this loop never ends.
        while (carried >= perIntegrity) {
            carried -= perIntegrity;
            cost++;
        }
        this.golem.setItemsCarried(carried);
        if (cost > 0) {
            this.golem.consumeIntegrity(cost);
        }
    }

    /** The item capability of the block entity at {@code pos}, or null when there is none. */
    private static @Nullable IItemHandler handlerAt(ServerLevel level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            return null;
        }
        return blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
    }

    /** Inserts as much of {@code stack} as fits and returns the remainder; never mutates the input. */
    static ItemStack insert(IItemHandler handler, ItemStack stack, boolean simulate) {
        ItemStack remainder = stack.copy();
        for (int slot = 0; slot < handler.getSlots() && !remainder.isEmpty(); slot++) {
            remainder = handler.insertItem(slot, remainder, simulate);
        }
        return remainder;
    }
}
