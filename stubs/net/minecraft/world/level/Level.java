// Stand-in for a Minecraft level: a sparse block map (air by default), block entities, entities, weather and biomes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> skyBlockingTop = new HashMap<>();
    private final Map<BlockPos, Identifier> biomes = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private boolean raining;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Always false here, even for a client world, whereas the game's Level reports which side it
     * runs on.
     */
    public boolean isClientSide() {
        return false;
    }

    public RandomSource getRandom() {
        return random;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    // --- blocks -----------------------------------------------------------

    public boolean isLoaded(BlockPos pos) {
        // Only the height range is checked here. The game also requires the chunk at pos to be
        // loaded, and it takes its height range from the dimension.
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** Replaces the block; a block entity goes with its block and a new one comes with a new block. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored here, so no neighbour updates, shape updates or client
        // sync follow the change, unlike in the game.
        if (!isLoaded(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (old.getBlock() != state.getBlock()) {
            BlockEntity oldEntity = blockEntities.remove(key);
            if (oldEntity != null) {
                oldEntity.setRemoved();
            }
            BlockEntity created = state.getBlock().newBlockEntity(key, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(key, created);
            }
        }
        updateSkyColumn(key, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null, 512);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && this instanceof net.minecraft.server.level.ServerLevel server) {
            for (var stack : Block.getDrops(state, server, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY)) {
                Block.popResource(this, pos, stack);
            }
        }
        // Unlike the game, no break particles, sound or game event accompany the removal.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The collision boxes of all blocks touching {@code area}, in world coordinates. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX - 1, area.minY - 1, area.minZ - 1),
                BlockPos.containing(area.maxX + 1, area.maxY + 1, area.maxZ + 1))) {
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty()) {
                AABB box = shape.bounds().move(pos.getX(), pos.getY(), pos.getZ());
                if (box.intersects(area.inflate(1.0E-7))) {
                    boxes.add(box);
                }
            }
        }
        return boxes;
    }

    /** The first block collision box crossed going from {@code from} to {@code to}, or a miss at {@code to}. */
    public BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.1));
        LinkedHashSet<BlockPos> visited = new LinkedHashSet<>();
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            // Boxes touching samples this far along cannot be hit nearer than the best hit.
            if (p.distanceTo(from) > bestDistance + 2.0) {
                break;
            }
            BlockPos center = BlockPos.containing(p.x, p.y, p.z);
            for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
                VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                if (!visited.add(pos) || shape.isEmpty()) {
                    continue;
                }
                var hit = shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()).clip(from, to);
                if (hit.isPresent() && hit.get().distanceTo(from) < bestDistance) {
                    bestDistance = hit.get().distanceTo(from);
                    best = new BlockHitResult(hit.get(), Direction.UP, pos, false);
                }
            }
        }
        return best != null ? best : BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    // --- sky, weather and biomes ------------------------------------------

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private void updateSkyColumn(BlockPos pos, BlockState state) {
        long key = column(pos.getX(), pos.getZ());
        Integer top = skyBlockingTop.get(key);
        if (state.blocksSky()) {
            if (top == null || pos.getY() > top) {
                skyBlockingTop.put(key, pos.getY());
            }
        } else if (top != null && top == pos.getY()) {
            skyBlockingTop.remove(key);
            for (int y = pos.getY() - 1; y >= MIN_Y; y--) {
                if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksSky()) {
                    skyBlockingTop.put(key, y);
                    break;
                }
            }
        }
    }

    /** True when no sky-blocking block stands above {@code pos}. */
    public boolean canSeeSky(BlockPos pos) {
        Integer top = skyBlockingTop.get(column(pos.getX(), pos.getZ()));
        return top == null || top < pos.getY();
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public Identifier getBiome(BlockPos pos) {
        return biomes.getOrDefault(pos, Biomes.PLAINS);
    }

    public void setBiome(BlockPos pos, Identifier biome) {
        biomes.put(pos.immutable(), biome);
    }

    public boolean isRainingAt(BlockPos pos) {
        return isRaining() && canSeeSky(pos) && Biomes.hasRain(getBiome(pos));
    }

    /**
     * Always true here, whereas the game's server level also checks spawn protection and the world
     * border.
     */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    // --- entities ---------------------------------------------------------

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
                result.add(entity);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            // Spectators are excluded even when the caller passes a filter. In the game only the
            // two-argument overload excludes them, and this overload applies the filter alone.
            if (type.isInstance(entity) && !entity.isRemoved() && !entity.isSpectator()
                    && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.getType() == type && !entity.isRemoved() && entity.getBoundingBox().intersects(area)
                    && filter.test((T) entity)) {
                result.add((T) entity);
            }
        }
        return result;
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public abstract List<? extends Player> players();

    public @Nullable Player getPlayerByUUID(UUID id) {
        for (Player player : players()) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** One game tick: every entity ticks, then removed entities leave the level. */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Destroys blocks within {@code radius} (not barriers) and hurts the entities near the centre. */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius) {
        BlockPos center = BlockPos.containing(x, y, z);
        int r = (int) Math.ceil(radius);
        // Blocks are removed by distance alone, with no drops, blast resistance or rays, unlike
        // the game's explosion.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r))) {
            BlockState state = getBlockState(pos);
            if (!state.isAir() && !state.is(Blocks.BARRIER) && Vec3.atCenterOf(pos).distanceTo(new Vec3(x, y, z)) <= radius) {
                setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        if (this instanceof net.minecraft.server.level.ServerLevel server) {
            for (Entity entity : getEntities(source, new AABB(x, y, z, x, y, z).inflate(radius * 2.0))) {
                double distance = entity.position().distanceTo(new Vec3(x, y, z)) / (radius * 2.0);
                if (distance <= 1.0) {
                    // Damage ignores exposure and no knockback is applied, unlike in the game.
                    entity.hurtServer(server, damageSources.explosion(source, source), (float) ((1.0 - distance) * radius * 7.0));
                }
            }
        }
    }

    // --- effects the stand-in does not show --------------------------------

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Like addParticle above, both playSound overloads do nothing here. In the game they reach
     * nearby clients.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }
}
