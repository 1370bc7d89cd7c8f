// Stand-in for a Minecraft entity: position, motion with block collision, fire, water, removal and saving.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean noPhysics;
    private boolean noGravity;
    private @Nullable RemovalReason removalReason;
    public int tickCount;
    private int remainingFireTicks;
    public double fallDistance;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.bb = makeBoundingBox(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // --- position ---------------------------------------------------------

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double fraction) {
        return position.y + getBbHeight() * fraction;
    }

    public double getRandomX(double scale) {
        return position.x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public double getRandomZ(double scale) {
        return position.z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public int getBlockY() {
        return Mth.floor(position.y);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    protected AABB makeBoundingBox(Vec3 pos) {
        double half = getBbWidth() / 2.0;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + getBbHeight(), pos.z + half);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along (yaw 0 = +z, pitch 90 = straight down). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 v) {
        return position.distanceToSqr(v);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // --- gravity and movement ---------------------------------------------

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) {
            setDeltaMovement(deltaMovement.add(0.0, -gravity, 0.0));
        }
    }

    public float maxUpStep() {
        return 0.0F;
    }

    /** Moves by {@code delta}, stopped by block collision boxes; steps up low edges when it can. */
    public void move(Vec3 delta) {
        if (noPhysics) {
            setPos(position.add(delta));
            return;
        }
        // Only block collision boxes from the level are considered, unlike Minecraft, which also
        // collides with the world border and with entities that have collision shapes, such as
        // boats and shulkers.
        Vec3 allowed = collide(bb, delta);
        boolean blockedX = allowed.x != delta.x;
        boolean blockedZ = allowed.z != delta.z;
        boolean wasOnGround = onGround || delta.y < 0 && allowed.y != delta.y;
        if ((blockedX || blockedZ) && wasOnGround && maxUpStep() > 0) {
            Vec3 up = collide(bb, new Vec3(0, maxUpStep(), 0));
            AABB raised = bb.move(up);
            Vec3 across = collide(raised, new Vec3(delta.x, 0, delta.z));
            AABB moved = raised.move(across);
            Vec3 down = collide(moved, new Vec3(0, -(up.y) + Math.min(0, delta.y), 0));
            Vec3 stepped = up.add(across).add(down);
            if (stepped.horizontalDistance() > allowed.horizontalDistance() + EPS) {
                allowed = stepped;
                blockedX = stepped.x != delta.x;
                blockedZ = stepped.z != delta.z;
            }
        }
        setPos(position.add(allowed));
        horizontalCollision = blockedX || blockedZ;
        verticalCollision = allowed.y != delta.y;
        boolean landed = verticalCollision && delta.y < 0;
        setOnGround(landed);
        BlockPos below = BlockPos.containing(position.x, position.y - 0.2, position.z);
        checkFallDamage(allowed.y, landed, level.getBlockState(below), below);
        if (blockedX || blockedZ || verticalCollision) {
            setDeltaMovement(blockedX ? 0 : deltaMovement.x, verticalCollision ? 0 : deltaMovement.y, blockedZ ? 0 : deltaMovement.z);
        }
    }

    private Vec3 collide(AABB box, Vec3 delta) {
        List<AABB> boxes = level.getBlockCollisions(box.expandTowards(delta));
        double dy = delta.y;
        for (AABB b : boxes) {
            dy = clipY(b, box, dy);
        }
        box = box.move(0, dy, 0);
        double dx = delta.x;
        double dz = delta.z;
        boolean xFirst = Math.abs(dx) >= Math.abs(dz);
        if (xFirst) {
            for (AABB b : boxes) {
                dx = clipX(b, box, dx);
            }
            box = box.move(dx, 0, 0);
        }
        for (AABB b : boxes) {
            dz = clipZ(b, box, dz);
        }
        box = box.move(0, 0, dz);
        if (!xFirst) {
            for (AABB b : boxes) {
                dx = clipX(b, box, dx);
            }
        }
        return new Vec3(dx, dy, dz);
    }

    private static final double EPS = 1.0E-7;

    private static double clipY(AABB b, AABB box, double dy) {
        if (box.maxX <= b.minX + EPS || box.minX >= b.maxX - EPS || box.maxZ <= b.minZ + EPS || box.minZ >= b.maxZ - EPS) {
            return dy;
        }
        if (dy > 0 && box.maxY <= b.minY + EPS) {
            return Math.min(dy, b.minY - box.maxY);
        }
        if (dy < 0 && box.minY >= b.maxY - EPS) {
            return Math.max(dy, b.maxY - box.minY);
        }
        return dy;
    }

    private static double clipX(AABB b, AABB box, double dx) {
        if (box.maxY <= b.minY + EPS || box.minY >= b.maxY - EPS || box.maxZ <= b.minZ + EPS || box.minZ >= b.maxZ - EPS) {
            return dx;
        }
        if (dx > 0 && box.maxX <= b.minX + EPS) {
            return Math.min(dx, b.minX - box.maxX);
        }
        if (dx < 0 && box.minX >= b.maxX - EPS) {
            return Math.max(dx, b.maxX - box.minX);
        }
        return dx;
    }

    private static double clipZ(AABB b, AABB box, double dz) {
        if (box.maxY <= b.minY + EPS || box.minY >= b.maxY - EPS || box.maxX <= b.minX + EPS || box.minX >= b.maxX - EPS) {
            return dz;
        }
        if (dz > 0 && box.maxZ <= b.minZ + EPS) {
            return Math.min(dz, b.minZ - box.maxZ);
        }
        if (dz < 0 && box.minZ >= b.maxZ - EPS) {
            return Math.max(dz, b.maxZ - box.minZ);
        }
        return dz;
    }

    /** Tracks the fall; on landing the block below may react (farmland) and the fall may hurt. */
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0) {
                onState.getBlock().fallOn(level, onState, pos, this, fallDistance);
                // Fall damage is applied here right after fallOn, whereas in Minecraft the block's
                // fallOn is what calls causeFallDamage.
                causeFallDamage(fallDistance);
            }
            fallDistance = 0;
        } else if (ya < 0) {
            fallDistance -= ya;
        }
    }

    protected void causeFallDamage(double distance) {
    }

    /** Forge hook: whether this entity may trample farmland it falls on. */
    public boolean canTrample(ServerLevel level, BlockState state, BlockPos pos, double fallDistance) {
        return true;
    }

    // --- ticking ----------------------------------------------------------

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (fireImmune() || isInWaterOrRain()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - (fireImmune() ? 4 : remainingFireTicks));
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) {
                    hurtServer(server, damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
    }

    // --- environment ------------------------------------------------------

    public boolean isInWater() {
        // Scans the blocks under the box on each call, unlike Minecraft, which returns a flag set
        // during the tick from fluid heights.
        AABB box = bb.inflate(-0.001);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (level.getBlockState(pos).isWater()) {
                return true;
            }
        }
        return false;
    }

    public boolean isInRain() {
        return level.isRainingAt(blockPosition()) || level.isRainingAt(BlockPos.containing(position.x, bb.maxY, position.z));
    }

    public boolean isInWaterOrRain() {
        return isInWater() || isInRain();
    }

    /** Whether the eyes are inside a suffocating block. */
    public boolean isInWall() {
        if (noPhysics) {
            return false;
        }
        Vec3 eye = getEyePosition();
        double half = getBbWidth() * 0.4;
        AABB eyes = new AABB(eye.x - half, eye.y - 1.0E-6, eye.z - half, eye.x + half, eye.y + 1.0E-6, eye.z + half);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(eyes.minX, eyes.minY, eyes.minZ),
                BlockPos.containing(eyes.maxX, eyes.maxY, eyes.maxZ))) {
            BlockState state = level.getBlockState(pos);
            // Tests the bounds of the collision shape, so a partial shape such as a stair counts
            // as its whole box, unlike Minecraft, which tests the shape itself.
            if (state.isSuffocating() && !state.getCollisionShape(level, pos).isEmpty()
                    && state.getCollisionShape(level, pos).bounds().move(pos.getX(), pos.getY(), pos.getZ()).intersects(eyes)) {
                return true;
            }
        }
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isInvisible() {
        // Always false, unlike Minecraft, which reads the entity's invisible flag.
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    // --- damage -----------------------------------------------------------

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    // --- removal ----------------------------------------------------------

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void setRemoved(RemovalReason reason) {
        // Only the first reason is kept and onRemoval runs; unlike Minecraft, no passengers are
        // dismounted and the level is not told of the removal.
        if (removalReason == null) {
            removalReason = reason;
            onRemoval(reason);
        }
    }

    public void onRemoval(RemovalReason reason) {
    }

    // --- drops, sound -----------------------------------------------------

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Plays nothing, unlike Minecraft, which plays the sound at the entity's position unless it is
     * silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    // --- saving -----------------------------------------------------------

    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", POS_CODEC, position);
        output.store("Motion", POS_CODEC, deltaMovement);
        // Yaw and pitch get keys of their own, unlike Minecraft, which stores both in one Rotation
        // list; Air, Invulnerable and tags are not saved.
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putDouble("FallDistance", fallDistance);
        output.putInt("Fire", remainingFireTicks);
        output.putBoolean("OnGround", onGround);
        output.putBoolean("NoGravity", noGravity);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("Pos", POS_CODEC).ifPresent(this::setPos);
        input.read("Motion", POS_CODEC).ifPresent(this::setDeltaMovement);
        yRot = input.getFloatOr("Yaw", 0);
        xRot = input.getFloatOr("Pitch", 0);
        fallDistance = input.getDoubleOr("FallDistance", 0);
        remainingFireTicks = input.getIntOr("Fire", 0);
        onGround = input.getBooleanOr("OnGround", false);
        noGravity = input.getBooleanOr("NoGravity", false);
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        readAdditionalSaveData(input);
    }

    private static final com.mojang.serialization.Codec<Vec3> POS_CODEC = com.mojang.serialization.Codec.of(
            v -> new double[] {v.x, v.y, v.z}, d -> {
                double[] a = (double[]) d;
                return new Vec3(a[0], a[1], a[2]);
            });

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
