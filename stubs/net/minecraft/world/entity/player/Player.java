// Stand-in for a player: game mode rules, hands, sneaking, inventory, interaction with entities and the block ray.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private GameType gameMode = GameType.SURVIVAL;
    private boolean shiftKeyDown;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    public boolean mayBuild() {
        return !gameMode.isBlockPlacingRestricted();
    }

    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        // Ignores position, face and stack; Minecraft also allows, in adventure mode, items whose
        // rules permit that block.
        return mayBuild();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public double blockInteractionRange() {
        return isCreative() ? 5.0 : 4.5;
    }

    /** The first block along the look direction within {@code range}; fluids are never hit. */
    public HitResult pick(double range, float partialTicks, boolean includeFluids) {
        Vec3 eye = getEyePosition();
        // Ignores partialTicks and includeFluids; in Minecraft includeFluids lets fluid blocks
        // stop the ray.
        return level().clipBlocks(eye, eye.add(getLookAngle().scale(range)));
    }

    /** The entity's own interaction first; if it passes, the held item's. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand, Vec3 location) {
        if (isSpectator()) {
            return InteractionResult.PASS;
        }
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            return result;
        }
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            result = stack.interactLivingEntity(this, living, hand);
            if (result.consumesAction() && stack.isEmpty() && !hasInfiniteMaterials()) {
                setItemInHand(hand, ItemStack.EMPTY);
            }
            return result;
        }
        return InteractionResult.PASS;
    }

    /** The stand-in has no screen to show the message on. */
    public void sendOverlayMessage(Component message) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Minecraft also scales damage from mobs by difficulty here, which this stub skips.
        if ((isCreative() || isSpectator()) && !source.is(DamageTypes.GENERIC_KILL)) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    /** Players are moved by their connection, not by the level's ticking. */
    @Override
    public void tick() {
    }
}
