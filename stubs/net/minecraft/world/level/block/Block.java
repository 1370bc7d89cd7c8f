// Stand-in for a Minecraft block: its behaviour settings, states, item form and drops.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Block implements ItemLike {
    public static final int UPDATE_ALL = 3;

    private final Settings settings;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Settings settings) {
        this(settings, new LinkedHashMap<>());
    }

    protected Block(Settings settings, LinkedHashMap<Property<?>, Comparable<?>> defaults) {
        this.settings = settings;
        this.defaultState = stateFor(defaults);
    }

    public Settings properties() {
        return settings;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, values));
    }

    public Identifier builtInId() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    public Component getName() {
        Identifier id = builtInId();
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.getValue(builtInId());
        return item == null ? Items.AIR : item;
    }

    public ItemStack getCloneItemStack(BlockState state) {
        return new ItemStack(asItem());
    }

    /** What breaking this state drops. */
    public List<ItemStack> drops(BlockState state, RandomSource random) {
        // Unlike the game's loot tables, this drops the item form exactly once whatever the tool,
        // and nothing when the block has no item.
        Item item = asItem();
        return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    /** An entity landed on this block after falling {@code fallDistance} blocks. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
            @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        // The block entity, breaker and tool are ignored here.
        return state.getBlock().drops(state, level.getRandom());
    }

    /** Pops a stack out of the block as an item entity with the usual short pickup delay. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, the block-drops game rule is not checked before spawning.
        if (level.isClientSide() || stack.isEmpty()) {
            return;
        }
        RandomSource random = level.getRandom();
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.25 + random.nextDouble() * 0.5,
                pos.getY() + 0.25 + random.nextDouble() * 0.5, pos.getZ() + 0.25 + random.nextDouble() * 0.5, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    @Override
    public String toString() {
        return "Block{" + builtInId() + "}";
    }

    /** How a block behaves in the stand-in world. */
    public static final class Settings {
        public boolean air;
        public boolean replaceable;
        public boolean suffocating = true;
        public boolean water;
        public boolean transparentToSky;
        public VoxelShape shape = VoxelShape.BLOCK;
        public SoundType sound = SoundType.STONE;

        public static Settings solid(SoundType sound) {
            Settings s = new Settings();
            s.sound = sound;
            return s;
        }

        /** No collision, replaceable and see-through, like air, light or water. */
        public static Settings empty() {
            Settings s = new Settings();
            s.shape = VoxelShape.EMPTY;
            s.replaceable = true;
            s.suffocating = false;
            s.transparentToSky = true;
            return s;
        }

        public Settings noCollision() {
            shape = VoxelShape.EMPTY;
            suffocating = false;
            return this;
        }

        public Settings height(double height) {
            shape = VoxelShape.box(height);
            suffocating = false;
            return this;
        }

        public Settings seeThrough() {
            suffocating = false;
            return this;
        }
    }
}
