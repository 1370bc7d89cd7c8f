// Stand-in for a block state: a block with property values; states are shared per block and value set.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.registry().equals(Registries.BLOCK) && tag.contains(block.builtInId());
    }

    public boolean isAir() {
        return block.properties().air;
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    /** Whether an entity whose eyes are inside this block suffocates. */
    public boolean isSuffocating() {
        return block.properties().suffocating;
    }

    public boolean isWater() {
        return block.properties().water;
    }

    public boolean blocksSky() {
        return !isAir() && !block.properties().transparentToSky;
    }

    /**
     * Ignores the level and position and returns the block's one fixed shape, where Minecraft asks
     * the block for a shape that may depend on both.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return block.properties().shape;
    }

    public SoundType getSoundType() {
        return block.properties().sound;
    }

    /**
     * Ignores the level, the position and includeData, all of which Minecraft hands on to the
     * block.
     */
    public ItemStack getCloneItemStack(Level level, BlockPos pos, boolean includeData) {
        return block.getCloneItemStack(this);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.stateFor(next);
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "Block{" + block.builtInId() + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
