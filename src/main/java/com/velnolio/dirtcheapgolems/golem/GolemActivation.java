package com.velnolio.dirtcheapgolems.golem;

import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns a two-block material pillar into a golem. Used by
 * {@link com.velnolio.dirtcheapgolems.item.GolemCoreItem#useOn}.
 */
public final class GolemActivation {

    private GolemActivation() {}

    /**
     * The top is always the block directly above the bottom, and both halves match the same
     * material tag.
     */
    private record Pillar(BlockPos top, BlockPos bottom, GolemType type) {}

    /**
     * Turn a clicked two-block material pillar into a spawned golem, consuming a core from the
     * stack unless the player has infinite materials.
     */
    public static InteractionResult tryActivate(
            Level level, BlockPos clicked, Player player, ItemStack stack) {
        // A click on either half is accepted, and findPillar puts the two halves in
        // top-then-bottom order.
        Pillar pillar = findPillar(level, clicked);
        if (pillar == null) {
            return InteractionResult.PASS; // Not a pillar.
        }
        // Both pillar halves must be editable.
        if (!mayModify(level, player, pillar.top(), stack)
                || !mayModify(level, player, pillar.bottom(), stack)) {
            return InteractionResult.PASS;
        }
        // Permission checks run on both sides so client and server agree on PASS versus SUCCESS
        // before any blocks change.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS; // Client side: the server does the actual work.
        }
        // Returning PASS here, before any block is cleared, leaves the world untouched when the
        // type has no entity.
        EntityType<? extends AbstractCheapGolem> entityType = pillar.type().entityType();
        if (entityType == null) {
            return InteractionResult.PASS;
        }

        // Both states are captured before clearing so a failed spawn can restore each half; the
        // bottom state also drives the particles, the place sound and notifyCreated.
        BlockState source = level.getBlockState(pillar.bottom());
        BlockState topState = level.getBlockState(pillar.top());
        level.setBlock(pillar.top(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pillar.bottom(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        // The golem spawns at the bottom block, which the line above has just emptied, so the
        // golem has room to appear.
        AbstractCheapGolem golem =
                entityType.spawn(serverLevel, pillar.bottom(), EntitySpawnReason.MOB_SUMMONED);
        // On a failed spawn each half is restored to its own state, so a mixed pillar comes back
        // as it was.
        if (golem == null) { // Spawn failed: put the pillar back.
            level.setBlock(pillar.bottom(), source, Block.UPDATE_ALL);
            level.setBlock(pillar.top(), topState, Block.UPDATE_ALL);
            return InteractionResult.PASS;
        }

        // The home is the pillar's bottom position, where the golem was spawned.
        golem.setHomePos(pillar.bottom());
        golem.notifyCreated(source, player);

        // The core is only consumed after a successful spawn, so a failed activation costs
        // nothing.
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }

        // Forty block-break particles are centred one block above the bottom's corner, spread 0.3
        // horizontally and 0.6 vertically, roughly covering the pillar.
        serverLevel.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, source),
                pillar.bottom().getX() + 0.5,
                pillar.bottom().getY() + 1.0,
                pillar.bottom().getZ() + 0.5,
                40,
                0.3,
                0.6,
                0.3,
                0.1);
        // A null player sends the sound to everyone nearby, including the activating player; pitch
        // 0.8 lowers the material's place sound.
        level.playSound(
                null,
                pillar.bottom(),
                source.getSoundType().getPlaceSound(),
                SoundSource.BLOCKS,
                1f,
                0.8f);
        return InteractionResult.SUCCESS;
    }

    /**
     * If the clicked block is one half of a full pillar, return it oriented
     * {@code {top, bottom, type}}. The clicked block is tried as the top first, then as the bottom.
     */
    private static Pillar findPillar(Level level, BlockPos clicked) {
        // Trying the clicked block as the top first means that in a stack of three matching
        // blocks, clicking the middle one uses it and the block below.
        Optional<GolemType> clickedIsTop =
                GolemType.fromPillar(
                        level.getBlockState(clicked), level.getBlockState(clicked.below()));
        if (clickedIsTop.isPresent()) {
            return new Pillar(clicked, clicked.below(), clickedIsTop.get());
        }
        Optional<GolemType> clickedIsBottom =
                GolemType.fromPillar(
                        level.getBlockState(clicked.above()), level.getBlockState(clicked));
        return clickedIsBottom.map(t -> new Pillar(clicked.above(), clicked, t)).orElse(null);
    }

    /**
     * Both the level's interaction rule and the player's item-use rule at that position must allow
     * the edit.
     */
    private static boolean mayModify(Level level, Player player, BlockPos pos, ItemStack stack) {
        return level.mayInteract(player, pos)
                && player.mayUseItemAt(pos, Direction.UP, stack);
    }
}
