package com.velnolio.dirtcheapgolems.item;

import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;
import com.velnolio.dirtcheapgolems.golem.GolemActivation;
import com.velnolio.dirtcheapgolems.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jspecify.annotations.Nullable;

/**
 * The golem core: linked to a container position by shift-clicking it; consumed by use on a
 * two-block material pillar to activate a golem; shift-used on a golem to give it a command.
 */
public class GolemCoreItem extends Item {

    public GolemCoreItem(Properties properties) {
        super(properties);
    }

    /** The linked container, or null if this core is unlinked. */
    @Nullable
    public static GlobalPos getLink(ItemStack core) {
        // An unlinked core returns null.
        return core.get(ModDataComponents.LINKED_CONTAINER.get());
    }

    /** Bind ({@code pos} non-null) or unbind (null) this core, keeping the glint visual in sync. */
    public static void setLink(ItemStack core, @Nullable GlobalPos pos) {
        // The glint override is set and cleared together with the link, so a glowing core always
        // means a linked one.
        if (pos == null) {
            core.remove(ModDataComponents.LINKED_CONTAINER.get());
            core.remove(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        } else {
            core.set(ModDataComponents.LINKED_CONTAINER.get(), pos);
            core.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
    }

    /** Whether the block at {@code pos} exposes an ItemHandler. */
    public static boolean hasInventory(Level level, BlockPos pos) {
        // Only block entities can expose a capability, so plain blocks are never linkable.
        BlockEntity be = level.getBlockEntity(pos);
        return be != null && be.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Use without a player, such as from a dispenser, is ignored.
        Player player = context.getPlayer();
        if (player == null) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Sneaking selects linking and never activates a golem, even when a pillar was clicked.
        if (player.isShiftKeyDown()) {
            // Only blocks that expose an ItemHandler can be linked.
            if (!hasInventory(level, pos)) {
                return InteractionResult.PASS;
            }
            // The client still returns SUCCESS for the hand swing, while only the server writes
            // the link and sends the message.
            if (!level.isClientSide()) {
                // The link stores the dimension, so a core linked in one dimension keeps pointing
                // there.
                setLink(context.getItemInHand(), GlobalPos.of(level.dimension(), pos));
                player.sendOverlayMessage(
                        Component.translatable(
                                "message.dirtcheapgolems.core.linked",
                                level.getBlockState(pos).getBlock().getName()));
            }
            return InteractionResult.SUCCESS;
        }
        return GolemActivation.tryActivate(level, pos, player, context.getItemInHand());
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Sneak-click a linked core in the air to unlink it.
        ItemStack stack = player.getItemInHand(hand);
        // Unlinking needs sneaking, an existing link and a ray that misses every block within
        // reach, so a sneaking click on a block never unlinks.
        if (player.isShiftKeyDown() && getLink(stack) != null && isLookingAtAir(player)) {
            if (!level.isClientSide()) {
                setLink(stack, null);
                player.sendOverlayMessage(
                        Component.translatable("message.dirtcheapgolems.core.unlinked"));
            }
            return InteractionResult.SUCCESS;
        }
        return super.use(level, player, hand);
    }

    private static boolean isLookingAtAir(Player player) {
        // Fluids are ignored in the ray, so looking at water counts as air.
        return player.pick(player.blockInteractionRange(), 1.0F, false).getType() == HitResult.Type.MISS;
    }

    @Override
    public InteractionResult interactLivingEntity(
            ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Sneak + use the core on a golem to issue a command; AbstractCheapGolem#receiveCommand
        // handles it.
        if (player.isShiftKeyDown() && target instanceof AbstractCheapGolem golem) {
            // The client answers SUCCESS without calling receiveCommand, so only the server's
            // result matters.
            if (player.level().isClientSide()) {
                return InteractionResult.SUCCESS; // Swing animation; real work happens server-side.
            }
            return golem.receiveCommand(player, stack);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder,
            TooltipFlag flag) {
        // Unlinked cores show no extra tooltip line.
        GlobalPos link = getLink(stack);
        if (link != null) {
            tooltipAdder.accept(
                    Component.translatable(
                                    "tooltip.dirtcheapgolems.core.linked",
                                    link.pos().getX(),
                                    link.pos().getY(),
                                    link.pos().getZ(),
                                    link.dimension().identifier().toString())
                            .withStyle(ChatFormatting.GRAY));
        }
    }
}
