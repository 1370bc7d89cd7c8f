package com.velnolio.dirtcheapgolems.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Keeps a single moving {@code minecraft:light} block at a desired position.
 * When it moves or is cleared, the previous light block is deleted so no trail
 * of invisible blocks is left behind.
 */
public final class WalkingLight {

    private static final String TAG_LIGHT_POS = "LightPos";

    @Nullable
    private BlockPos current;

    @Nullable
    public BlockPos current() {
        return current;
    }

    /** Move the light to {@code desired}; only places into air. */
    public void update(Level level, BlockPos desired, int lightLevel) {
        // Nothing changes while standing still, which avoids replacing the block every tick.
        if (desired.equals(current)) {
            return;
        }
        // The old light is always removed first, even if the new spot turns out to be blocked, so
        // at most one light is tracked.
        clear(level); // remove the old light after movement
        // never overwrite a non-empty block such as a sign.
        if (level.isEmptyBlock(desired) && level.getBlockState(desired).isAir()) {
            level.setBlock(desired, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightLevel),
                    Block.UPDATE_ALL);
            current = desired.immutable();
        }
    }

    public void clear(Level level) {
        if (current == null) {
            return;
        }
        removeLightAt(level, current);
        current = null;
    }

    /** Delete a tracked position without disturbing blocks the player placed since. */
    static void removeLightAt(Level level, BlockPos pos) {
        // Unloaded chunks are not touched, and only an actual light block is removed, so anything
        // placed there since stays.
        if (level.isLoaded(pos) && level.getBlockState(pos).is(Blocks.LIGHT)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    public void save(ValueOutput output) {
        // With no light tracked nothing is written, and load then returns null.
        if (current == null) {
            return;
        }
        output.store(TAG_LIGHT_POS, BlockPos.CODEC, current);
    }

    @Nullable
    public static BlockPos load(ValueInput input) {
        return input.read(TAG_LIGHT_POS, BlockPos.CODEC).orElse(null);
    }
}
