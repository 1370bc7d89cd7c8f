/*
 * Drives a flying item courier linked to a remembered container position. It has no gravity and
 * flies with flying move control and flying navigation; on the server it nudges its vertical speed
 * each tick so it stays 0.5 to 1.5 blocks above the nearest collision shape found by scanning
 * down. The collect-items goal can switch the nudge off through setCollecting. A Golem's Core
 * carrying a stored link is passed to tryLink, which checks dimension, range and inventory before
 * binding. The link and the carried item count are saved and loaded.
 */
package com.velnolio.dirtcheapgolems.entity;

import com.velnolio.dirtcheapgolems.config.GolemConfig;
import com.velnolio.dirtcheapgolems.entity.ai.CollectItemsGoal;
import com.velnolio.dirtcheapgolems.entity.ai.HoveringStrollGoal;
import com.velnolio.dirtcheapgolems.item.GolemCoreItem;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The flying courier: collects items for a container linked through a
 * Golem's Core. No gravity, no fall damage — it hovers above the ground,
 * found by scanning down for the nearest collision shape.
 */
public class EndStoneGolem extends AbstractCheapGolem {
    /**
     * Returned by tryLink in the order its checks run; the name, lowercased, selects the overlay
     * message.
     */
    public enum LinkResult { LINKED, TOO_FAR, OTHER_DIMENSION, NO_INVENTORY }

    private static final String TAG_LINKED_CONTAINER = "LinkedContainer";
    private static final String TAG_ITEMS_CARRIED = "ItemsCarried";

    private static final double BASE_FLYING_SPEED = 0.25;

    /**
     * Set only by a successful tryLink and cleared by clearLink; null means no container.
     */
    private @Nullable GlobalPos linkedContainer;
    /** Number of items the golem currently carries. */
    private int itemsCarried;
    /** True while collecting; suppresses the hover nudge. */
    private boolean collecting;

    /** Target hover band above the nearest ground (blocks). */
    public static final double HOVER_MIN = 0.5;
    /**
     * hoverNudge acts with 0.1 margins inside this band, pushing up below 0.6 and down above 1.4.
     */
    public static final double HOVER_MAX = 1.5;
    /** How far below it scans for ground before giving up hovering. */
    private static final int GROUND_SCAN_DEPTH = 8;

    public EndStoneGolem(EntityType<? extends EndStoneGolem> type, Level level) {
        super(type, level);
        // Replaces the ground move control so movement is driven by flying.
        moveControl = new FlyingMoveControl(this, 20, true);
        // Paired with the isNoGravity override, which reports true even if this flag is later
        // changed.
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createBaseAttributes()
                .add(Attributes.FLYING_SPEED, BASE_FLYING_SPEED);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation that won't path through doors but may path across water.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        return navigation;
    }

    @Override
    public void travel(Vec3 input) {
        // Uses the current speed for airborne movement in place of ground travel.
        travelFlying(input, getSpeed());
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        // No gravity → no falls to measure.
    }

    @Override
    protected void registerGoals() {
        // Speed is read from config when goals are registered; super.registerGoals is not called,
        // so these five are the only goals added here.
        double speed = GolemConfig.endStoneFlySpeed();
        goalSelector.addGoal(4, new CollectItemsGoal(this, speed));
        goalSelector.addGoal(5, new MoveTowardsRestrictionGoal(this, speed));
        goalSelector.addGoal(6, new HoveringStrollGoal(this, speed));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // The nudge runs on the server only and is skipped while collecting so it doesn't fight
        // that goal's movement.
        if (!level().isClientSide() && !collecting) {
            hoverNudge();
        }
        // About one tick in ten on the client spawns a portal particle near the body.
        if (level().isClientSide() && getRandom().nextInt(10) == 0) {
            level().addParticle(ParticleTypes.PORTAL, getRandomX(0.5), getY(0.5), getRandomZ(0.5), 0.0, 0.0, 0.0);
        }
    }

    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    /** Y of the ground surface below the given point, or NaN if none is found within the scan depth. */
    public double groundHeightAt(double x, double y, double z) {
        // Example: golem at y=65.3 over a full block at y=64: y=65 is air, y=64 has a shape with
        // top 1.0, giving 65.0.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int bx = Mth.floor(x);
        int bz = Mth.floor(z);
        int by = Mth.floor(y);
        // Checks the golem's own block and 8 below, 9 in all, before giving up.
        for (int i = 0; i <= GROUND_SCAN_DEPTH; i++) {
            cursor.set(bx, by - i, bz);
            VoxelShape shape = level().getBlockState(cursor).getCollisionShape(level(), cursor);
            if (!shape.isEmpty()) {
                // Using the shape's top handles partial blocks: a bottom slab at y=64 gives 64.5.
                return cursor.getY() + shape.max(Direction.Axis.Y);
            }
        }
        return Double.NaN;
    }

    /** Nudges vertical motion to keep the golem within the hover band. */
    private void hoverNudge() {
        double ground = groundHeightAt(getX(), getY(), getZ());
        // With no ground in range its motion is left unchanged, so over a deep drop it keeps its
        // height.
        if (Double.isNaN(ground)) {
            return;
        }
        double height = getY() - ground;
        Vec3 motion = getDeltaMovement();
        // Only the floor or cap on vertical speed changes: at 0.3 above ground the vertical speed
        // becomes at least 0.08 upward, at 1.45 at least 0.08 downward, and between the two
        // nothing changes.
        if (height < HOVER_MIN + 0.1) {
            setDeltaMovement(motion.x, Math.max(motion.y, 0.08), motion.z);
        } else if (height > HOVER_MAX - 0.1) {
            setDeltaMovement(motion.x, Math.min(motion.y, -0.08), motion.z);
        }
    }

    public @Nullable GlobalPos getLinkedContainer() {
        return linkedContainer;
    }

    public void clearLink() {
        linkedContainer = null;
    }

    public int getItemsCarried() {
        return itemsCarried;
    }

    public void setItemsCarried(int itemsCarried) {
        this.itemsCarried = itemsCarried;
    }

    /**
     * Attempts to bind a remembered position. The range check is measured from
     * the golem's home, or its current position when it has none.
     */
    public LinkResult tryLink(GlobalPos target) {
        if (!target.dimension().equals(level().dimension())) {
            return LinkResult.OTHER_DIMENSION;
        }
        // Range is measured from home when set, otherwise from the golem's current block.
        BlockPos home = getHomePos() != null ? getHomePos() : blockPosition();
        double range = GolemConfig.endStoneLinkRange();
        // 3D squared distance: with range 16, a target offset (10, 0, 12) gives 244 ≤ 256 and
        // passes.
        if (target.pos().distSqr(home) > range * range) {
            return LinkResult.TOO_FAR;
        }
        // An unloaded position also reports NO_INVENTORY, since it is not inspected.
        if (!level().isLoaded(target.pos()) || !GolemCoreItem.hasInventory(level(), target.pos())) {
            return LinkResult.NO_INVENTORY;
        }
        // Only a successful check replaces the link; every failure keeps the previous one.
        this.linkedContainer = target;
        return LinkResult.LINKED;
    }

    /** A stored link on the clicked core becomes this golem's container link. */
    @Override
    public InteractionResult receiveCommand(Player player, ItemStack core) {
        GlobalPos link = GolemCoreItem.getLink(core);
        if (link == null) {
            // A core without a stored link passes, leaving the item to its normal use.
            return InteractionResult.PASS;
        }
        LinkResult result = tryLink(link);
        // Key example: TOO_FAR selects message.dirtcheapgolems.end_stone.too_far.
        player.sendOverlayMessage(Component.translatable(
                "message.dirtcheapgolems.end_stone." + result.name().toLowerCase(Locale.ROOT)));
        // The trail is shown only for a new link and only when on the server.
        if (result == LinkResult.LINKED && level() instanceof ServerLevel level) {
            portalTrail(level, link.pos());
        }
        return InteractionResult.SUCCESS;
    }

    /** A short stream of portal particles tracing golem → container. */
    private void portalTrail(ServerLevel level, BlockPos container) {
        Vec3 from = position().add(0.0, 0.45, 0.0);
        Vec3 to = Vec3.atCenterOf(container);
        // Eleven evenly spaced points from 0.45 above the feet to the container's centre, three
        // particles at each.
        for (int i = 0; i <= 10; i++) {
            Vec3 p = from.lerp(to, i / 10.0);
            level.sendParticles(ParticleTypes.PORTAL, p.x, p.y, p.z, 3, 0.1, 0.1, 0.1, 0.1);
        }
    }

    @Override
    protected void playCrumbleEffects(ServerLevel level) {
        // Portal particles and a teleport sound in place of the crumble effects from the base
        // class.
        level.sendParticles(ParticleTypes.PORTAL, getX(), getY(0.5), getZ(), 30, 0.25, 0.3, 0.25, 0.3);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.4f, 1.4f);
    }

    @Override
    protected BlockState getMaterialState() {
        return Blocks.END_STONE.defaultBlockState();
    }

    @Override
    protected ItemStack getCrumbleDrop() {
        return new ItemStack(Items.END_STONE);
    }

    @Override
    protected double getCrumbleDropChance() {
        return GolemConfig.endStoneDropChance();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The link is written only when present, while the carried count is always written.
        if (linkedContainer != null) {
            output.store(TAG_LINKED_CONTAINER, GlobalPos.CODEC, linkedContainer);
        }
        output.putInt(TAG_ITEMS_CARRIED, itemsCarried);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing link loads as none and a missing count as 0.
        linkedContainer = input.read(TAG_LINKED_CONTAINER, GlobalPos.CODEC).orElse(null);
        itemsCarried = input.getIntOr(TAG_ITEMS_CARRIED, 0);
    }
}
