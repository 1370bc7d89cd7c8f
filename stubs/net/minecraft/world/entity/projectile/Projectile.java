// Stand-in for a projectile: an owner, a shot direction, and hits on blocks and on entity boxes along its path.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Projectile extends Entity {
    private @Nullable Entity owner;
    private @Nullable UUID ownerId;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.getUUID();
    }

    public @Nullable Entity getOwner() {
        if (owner == null && ownerId != null) {
            owner = level().getAllEntities().stream().filter(e -> e.getUUID().equals(ownerId)).findFirst().orElse(null);
        }
        return owner;
    }

    /** Sets the motion along (x, y, z) at {@code velocity}, with a random spread scaled by {@code inaccuracy}. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, dir.horizontalDistance())));
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.isAlive() || !target.isPickable() || target.isSpectator() || target instanceof Projectile) {
            return false;
        }
        return target != getOwner() || leftOwner;
    }

    /** The first block or hittable entity between here and the next position, or null. */
    protected @Nullable HitResult findHit(Vec3 from, Vec3 to) {
        Entity owner = getOwner();
        if (!leftOwner && (owner == null || !owner.getBoundingBox().intersects(getBoundingBox().inflate(1.0)))) {
            leftOwner = true;
        }
        BlockHitResult blockHit = level().clipBlocks(from, to);
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation();
        EntityHitResult best = null;
        AABB sweep = getBoundingBox().expandTowards(end.subtract(from)).inflate(1.0);
        for (Entity entity : level().getEntities(this, sweep)) {
            if (!canHitEntity(entity)) {
                continue;
            }
            var at = entity.getBoundingBox().inflate(0.3).clip(from, end);
            if (at.isPresent() && (best == null || at.get().distanceToSqr(from) < best.getLocation().distanceToSqr(from))) {
                best = new EntityHitResult(entity, at.get());
            }
        }
        if (best != null) {
            return best;
        }
        return blockHit.getType() == HitResult.Type.MISS ? null : blockHit;
    }

    /** Moves along the motion unless something is hit on the way; true when it moved freely. */
    protected boolean moveAndHit() {
        Vec3 to = position().add(getDeltaMovement());
        HitResult hit = findHit(position(), to);
        if (hit != null) {
            onHit(hit);
            return false;
        }
        setPos(to);
        return true;
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (hit instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult hit) {
    }

    /**
     * Empty here; Minecraft lets the hit block react, as a target block or bell does.
     */
    protected void onHitBlock(BlockHitResult hit) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Minecraft also saves whether the projectile has left its owner; here that flag starts
        // false after loading, so a loaded projectile ignores its owner again until it is clear of
        // them.
        if (ownerId != null) {
            output.store("Owner", UUIDUtil.CODEC, ownerId);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        ownerId = input.read("Owner", UUIDUtil.CODEC).orElse(null);
        owner = null;
    }
}
