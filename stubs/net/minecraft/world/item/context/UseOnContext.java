// Stand-in for the context of an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class UseOnContext {
    private final @Nullable Player player;
    private final BlockHitResult hit;
    private final Level level;
    private final ItemStack stack;

    /**
     * The hand only picks the stack and is not kept, unlike the game's context, which also returns
     * it.
     */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hit = hit;
        this.level = player.level();
        this.stack = player.getItemInHand(hand);
    }

    public @Nullable Player getPlayer() {
        return player;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        return hit.getBlockPos();
    }

    public Direction getClickedFace() {
        return hit.getDirection();
    }

    public ItemStack getItemInHand() {
        return stack;
    }
}
