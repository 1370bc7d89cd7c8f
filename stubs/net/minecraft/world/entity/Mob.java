// Stand-in for a mob: goal and target selectors, navigation, move/look/jump controls, target, home restriction and NoAI.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private @Nullable LivingEntity target;
    private boolean noAi;
    private BlockPos homePos = BlockPos.ZERO;
    private int homeRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        // Goals are registered here on every side, while the game registers them only when the
        // level is a server level.
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public @Nullable LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    /** Drops every goal: the mob keeps its physics but decides nothing. */
    public void removeFreeWill() {
        goalSelector.removeAllGoals(goal -> true);
        targetSelector.removeAllGoals(goal -> true);
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        this.zza = speed;
    }

    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        // The game also adds a random follow-range modifier and may make the mob left-handed, but
        // this stub returns the data untouched.
        return spawnGroupData;
    }

    // --- home restriction -------------------------------------------------

    public void setHomeTo(BlockPos pos, int radius) {
        this.homePos = pos.immutable();
        this.homeRadius = radius;
    }

    public boolean hasHome() {
        return homeRadius != -1;
    }

    public void clearHome() {
        this.homeRadius = -1;
    }

    public BlockPos getHomePosition() {
        return homePos;
    }

    public boolean isWithinHome(BlockPos pos) {
        return !hasHome() || homePos.distSqr(pos) < (double) homeRadius * homeRadius;
    }

    public boolean isWithinHome() {
        return isWithinHome(blockPosition());
    }

    // --- interaction and AI -----------------------------------------------

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The game handles leashing and its other built-in interactions before mobInteract, while
        // this stub goes straight to it.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void aiStep() {
        if (!noAi) {
            super.aiStep();
        }
    }

    @Override
    protected void serverAiStep() {
        // Both selectors tick fully on every call here, while the game does so only every other
        // tick and otherwise just ticks the running goals.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
