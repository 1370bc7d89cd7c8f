// Stand-in for a falling block: drops until it lands, then becomes its block where there is room, or its item where not.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.GRAVEL.defaultBlockState();
    private int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Starts {@code state} falling from {@code pos}, which is left empty. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Always leaves air; Minecraft leaves the block's fluid behind, so a waterlogged block
        // leaves water.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        super.tick();
        time++;
        applyGravity();
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (onGround()) {
            BlockPos pos = blockPosition();
            if (level().getBlockState(pos).canBeReplaced()) {
                level().setBlock(pos, blockState, Block.UPDATE_ALL);
            } else {
                spawnAtLocation((net.minecraft.server.level.ServerLevel) level(), new ItemStack(blockState.getBlock()));
            }
            discard();
        } else if (time > 600) {
            // Discards without a drop; Minecraft drops the block's item here when the entity may
            // drop items.
            discard();
        }
    }
}
