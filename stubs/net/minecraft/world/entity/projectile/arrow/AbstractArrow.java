// Stand-in for an arrow: flies with gravity, hurts what it hits, and sticks in the block it meets.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * The pickup and weapon stacks are ignored in this stub, unlike the game, whose arrow keeps
     * the pickup stack as the item a player gets back.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup,
            @Nullable ItemStack weapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    public boolean isInGround() {
        return inGround;
    }

    protected void setInGround(boolean inGround) {
        this.inGround = inGround;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (level().getBlockState(blockPosition()).getCollisionShape(level(), blockPosition()).isEmpty()) {
                inGround = false; // the block it stuck in is gone
            } else {
                return;
            }
        }
        if (!moveAndHit()) {
            return;
        }
        // Drag is always 0.99 here; the game's arrow slows far more in water.
        setDeltaMovement(getDeltaMovement().scale(0.99));
        applyGravity();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level() instanceof ServerLevel level) {
            float damage = (float) Math.ceil(Math.max(getDeltaMovement().length() * 2.0, 0.0));
            hit.getEntity().hurtServer(level, damageSources().arrow(this, getOwner()), damage);
        }
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        setPos(hit.getLocation());
        setDeltaMovement(Vec3.ZERO);
        setInGround(true);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("inGround", inGround);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inGround = input.getBooleanOr("inGround", false);
    }
}
