// Stand-in for a game test's helper: arena-relative world access, spawning, assertions and tick scheduling.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final BlockPos size;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> eachTick = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    private @Nullable Throwable failure;
    private @Nullable Throwable lastConditionError;

    public GameTestHelper(ServerLevel level, BlockPos origin, BlockPos size) {
        this.level = level;
        this.origin = origin;
        this.size = size;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public long getTick() {
        return tick;
    }

    // --- coordinates ------------------------------------------------------

    public BlockPos absolutePos(BlockPos relative) {
        return relative.offset(origin.getX(), origin.getY(), origin.getZ());
    }

    public Vec3 absoluteVec(Vec3 relative) {
        return relative.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public Vec3 relativeVec(Vec3 absolute) {
        return absolute.add(-origin.getX(), -origin.getY(), -origin.getZ());
    }

    public AABB getBounds() {
        return new AABB(absolutePos(BlockPos.ZERO)).expandTowards(new Vec3(size.getX() - 1, size.getY() - 1, size.getZ() - 1));
    }

    // --- blocks -----------------------------------------------------------

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlock(absolutePos(relative), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos relative) {
        return level.getBlockState(absolutePos(relative));
    }

    public void destroyBlock(BlockPos relative) {
        level.destroyBlock(absolutePos(relative), false);
    }

    /** Fills the arena's whole horizontal layer at relative height {@code y}. */
    public void makeFloor(Block block, int y) {
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                setBlock(new BlockPos(x, y, z), block);
            }
        }
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos relative, Class<T> type) {
        BlockEntity entity = level.getBlockEntity(absolutePos(relative));
        if (!type.isInstance(entity)) {
            throw new GameTestAssertException("Expected " + type.getSimpleName() + " at " + relative + ", found " + entity);
        }
        return type.cast(entity);
    }

    // --- entities ---------------------------------------------------------

    /** Creates the entity at the bottom centre of the relative block and adds it, without spawn finalizing. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos relative) {
        // This stub never marks a spawned mob persistent, whereas Minecraft's helper sets
        // persistence on spawned mobs so they do not despawn during a test.
        E entity = type.create(level, EntitySpawnReason.STRUCTURE);
        if (entity == null) {
            throw new GameTestAssertException("Failed to create entity " + type);
        }
        Vec3 pos = absoluteVec(Vec3.atBottomCenterOf(relative));
        entity.setPos(pos.x, pos.y, pos.z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Spawns a mob with no goals: it keeps its physics but decides nothing. */
    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, BlockPos relative) {
        E mob = spawn(type, relative);
        mob.removeFreeWill();
        return mob;
    }

    public ItemEntity spawnItem(Item item, Vec3 relative) {
        Vec3 pos = absoluteVec(relative);
        ItemEntity entity = new ItemEntity(level, pos.x, pos.y, pos.z, new ItemStack(item, 1));
        entity.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A survival-style player at the arena's corner that is not added to the level. */
    public ServerPlayer makeMockServerPlayer(GameType gameType) {
        ServerPlayer player = new ServerPlayer(level, gameType);
        Vec3 pos = absoluteVec(new Vec3(0.5, 1.0, 0.5));
        player.setPos(pos.x, pos.y, pos.z);
        return player;
    }

    /** A mock player that is also added to the level's players. */
    public ServerPlayer makeMockServerPlayerFull(GameType gameType) {
        ServerPlayer player = makeMockServerPlayer(gameType);
        level.addNewPlayer(player);
        return player;
    }

    private <E extends Entity> List<E> entitiesInArena(EntityType<E> type) {
        return level.getEntities(type, getBounds().inflate(1.0), e -> true);
    }

    public <E extends Entity> List<E> getEntities(EntityType<E> type, BlockPos relative, double radius) {
        Vec3 center = absoluteVec(Vec3.atBottomCenterOf(relative));
        return level.getEntities(type, new AABB(absolutePos(relative)).inflate(radius),
                e -> e.distanceToSqr(center) <= radius * radius);
    }

    public <E extends Entity> E findOneEntity(EntityType<E> type) {
        List<E> found = entitiesInArena(type);
        if (found.isEmpty()) {
            throw new GameTestAssertException("Expected " + EntityType.getKey(type) + " to exist");
        }
        return found.get(0);
    }

    public void assertEntitiesPresent(EntityType<?> type, int count) {
        int found = entitiesInArena(type).size();
        if (found != count) {
            throw new GameTestAssertException("Expected " + count + " of " + EntityType.getKey(type) + ", found " + found);
        }
    }

    public void assertEntityNotPresent(EntityType<?> type) {
        if (!entitiesInArena(type).isEmpty()) {
            throw new GameTestAssertException("Did not expect " + EntityType.getKey(type));
        }
    }

    public void assertItemEntityPresent(Item item) {
        if (level.getEntitiesOfClass(ItemEntity.class, getBounds().inflate(1.0), e -> e.getItem().is(item)).isEmpty()) {
            throw new GameTestAssertException("Expected " + BuiltInRegistries.ITEM.getKey(item) + " item");
        }
    }

    public void assertItemEntityPresent(Item item, BlockPos relative, double radius) {
        Vec3 center = absoluteVec(Vec3.atBottomCenterOf(relative));
        if (level.getEntitiesOfClass(ItemEntity.class, new AABB(absolutePos(relative)).inflate(radius),
                e -> e.getItem().is(item) && e.distanceToSqr(center) <= radius * radius).isEmpty()) {
            throw new GameTestAssertException("Expected " + BuiltInRegistries.ITEM.getKey(item) + " item near " + relative);
        }
    }

    public void assertLivingEntityHasMobEffect(LivingEntity entity, Holder<MobEffect> effect, int amplifier) {
        MobEffectInstance instance = entity.getEffect(effect);
        if (instance == null || instance.getAmplifier() != amplifier) {
            throw new GameTestAssertException("Expected " + effect.key().identifier() + " at amplifier " + amplifier
                    + " on " + entity + ", found " + instance);
        }
    }

    // --- assertions -------------------------------------------------------

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertTrue(boolean condition, Supplier<String> message) {
        if (!condition) {
            throw new GameTestAssertException(message.get());
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public <T> void assertValueEqual(T expected, T actual, String name, String message) {
        if (!Objects.equals(expected, actual)) {
            throw new GameTestAssertException(message + ": expected " + name + " " + expected + ", got " + actual);
        }
    }

    public void assertBlockPresent(Block block, BlockPos relative) {
        BlockState state = getBlockState(relative);
        if (!state.is(block)) {
            throw new GameTestAssertException("Expected " + block.builtInId() + " at " + relative + ", found " + state);
        }
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos relative, Property<T> property, T value) {
        BlockState state = getBlockState(relative);
        if (!state.hasProperty(property) || !state.getValue(property).equals(value)) {
            throw new GameTestAssertException("Expected " + property + "=" + value + " at " + relative + ", found " + state);
        }
    }

    // --- scheduling -------------------------------------------------------

    public void runAfterDelay(long delay, Runnable task) {
        scheduled.add(new Scheduled(tick + delay, task));
    }

    public void onEachTick(Runnable task) {
        eachTick.add(task);
    }

    /** Succeeds on the first tick on which {@code condition} runs without an assertion failing. */
    public void succeedWhen(Runnable condition) {
        successConditions.add(condition);
    }

    public void succeed() {
        succeeded = true;
    }

    // --- the runner's side ------------------------------------------------

    public boolean hasSucceeded() {
        return succeeded;
    }

    public @Nullable Throwable getFailure() {
        return failure;
    }

    public @Nullable Throwable getLastConditionError() {
        return lastConditionError;
    }

    /** Runs {@code action}; an exception fails the test. */
    public void run(Runnable action) {
        if (succeeded || failure != null) {
            return;
        }
        try {
            action.run();
        } catch (RuntimeException | AssertionError e) {
            failure = e;
        }
    }

    /** After the level's tick: due tasks, each-tick tasks, then the success conditions. */
    public void tickTest() {
        tick++;
        for (Scheduled task : new ArrayList<>(scheduled)) {
            if (task.tick() <= tick) {
                scheduled.remove(task);
                run(task.task());
            }
        }
        for (Runnable task : new ArrayList<>(eachTick)) {
            run(task);
        }
        for (Runnable condition : new ArrayList<>(successConditions)) {
            if (succeeded || failure != null) {
                return;
            }
            try {
                condition.run();
                succeeded = true;
            } catch (GameTestAssertException e) {
                lastConditionError = e;
            } catch (RuntimeException e) {
                failure = e;
            }
        }
    }

    private record Scheduled(long tick, Runnable task) {
    }
}
