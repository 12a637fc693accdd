// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * A dimension of the stand-in world: flat generated ground (overworld: grass over dirt over stone,
 * a cave layer at y -50..-46 and deepslate below; nether: netherrack; end: end stone), blocks set
 * since kept in chunks, the entities in it, time, and plain biomes by position. Sounds and
 * particles go to {@link #SINK}, which the host prints.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    private static final DimensionType OVERWORLD_TYPE = new DimensionType(1.0, true, false, false, -64, 384);
    private static final DimensionType NETHER_TYPE = new DimensionType(8.0, false, true, true, 0, 256);
    private static final DimensionType END_TYPE = new DimensionType(1.0, false, false, false, 0, 256);
    private static final Map<ResourceKey<Biome>, Holder<Biome>> BIOMES = new HashMap<>();
    private static final List<ResourceKey<Biome>> OVERWORLD_BIOMES = List.of(Biomes.f_48202_, Biomes.f_48205_, Biomes.f_48149_,
            Biomes.f_48179_, Biomes.f_186754_, Biomes.f_271432_);
    private static final List<ResourceKey<Biome>> NETHER_BIOMES = List.of(Biomes.f_48209_, Biomes.f_48199_);
    /** Stand-in: where played sounds and spawned particles go (the host prints them). */
    public static volatile Sink SINK = new Sink() {};

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> f_46421_;
    private final DimensionType dimensionType;
    /** Every chunk made so far, loaded or not (an unloaded one keeps its blocks, as on disk). */
    private final Map<Long, LevelChunk> chunks;
    private final Set<Long> loaded;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final WorldBorder f_46422_ = new WorldBorder();
    private final DamageSources f_268497_;
    /** Game time and time of day, in ticks; the server level counts them, the host copies them to the client. */
    protected long gameTime, dayTime;
    protected BlockPos spawnPos;
    protected float spawnAngle;

    /**
     * A level of the given dimension. A client level passes the server level of the same dimension
     * as {@code sharedBlocks} and reads the same block store and loaded chunks (one player, one world).
     */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, @Nullable Level sharedBlocks) {
        f_46421_ = dimension;
        f_46443_ = clientSide;
        dimensionType = dimension == f_46429_ ? NETHER_TYPE : dimension == f_46430_ ? END_TYPE : OVERWORLD_TYPE;
        chunks = sharedBlocks != null ? sharedBlocks.chunks : new HashMap<>();
        loaded = sharedBlocks != null ? sharedBlocks.loaded : new HashSet<>();
        f_268497_ = new DamageSources();
        spawnPos = new BlockPos(0, surfaceY() + 1, 0);
    }

    // ---- the flat ground ----

    /** The top of the generated ground. */
    private int surfaceY() { return f_46421_ == f_46429_ ? 31 : f_46421_ == f_46430_ ? 48 : 63; }

    /** Stand-in: the block the flat generator puts at a position. */
    public BlockState generatedState(int x, int y, int z) {
        if (y < m_141937_() || y > surfaceY()) return Blocks.f_50016_.m_49966_();
        if (y == m_141937_()) return block("bedrock");
        if (f_46421_ == f_46429_) return Blocks.f_50134_.m_49966_();
        if (f_46421_ == f_46430_) return block("end_stone");
        if (y == surfaceY()) return Blocks.f_50440_.m_49966_();
        if (y >= 60) return Blocks.f_50493_.m_49966_();
        if (y >= -45) return Blocks.f_50069_.m_49966_();
        if (y >= -50) return Blocks.f_50016_.m_49966_();
        return Blocks.f_152550_.m_49966_();
    }

    private static BlockState block(String id) { return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id)).m_49966_(); }

    // ---- identity and time ----

    /** dimension */
    public ResourceKey<Level> m_46472_() { return f_46421_; }
    /** dimensionType */
    public DimensionType m_6042_() { return dimensionType; }
    @Override public boolean m_5776_() { return f_46443_; }
    /** getGameTime */
    @Override public long m_46467_() { return gameTime; }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }
    /** getDifficulty */
    public Difficulty m_46791_() { return Difficulty.NORMAL; }
    /** getWorldBorder */
    public WorldBorder m_6857_() { return f_46422_; }
    /** damageSources */
    public DamageSources m_269111_() { return f_268497_; }
    /** getServer: none on the client */
    @Nullable public MinecraftServer m_7654_() { return null; }
    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return spawnPos; }
    /** getSharedSpawnAngle */
    public float m_220361_() { return spawnAngle; }
    /** getMinBuildHeight */
    public int m_141937_() { return dimensionType.minY(); }
    /** getMaxBuildHeight */
    public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }
    /** getSeaLevel */
    public int m_5736_() { return f_46421_ == f_46429_ ? 32 : 63; }

    /** getBiome: plain bands 512 blocks wide; the deep dark under the overworld's cave layer */
    public Holder<Biome> m_204166_(BlockPos pos) {
        ResourceKey<Biome> key;
        if (f_46421_ == f_46430_) key = Biomes.f_48210_;
        else if (f_46421_ == f_46429_) key = NETHER_BIOMES.get(region(pos, NETHER_BIOMES.size()));
        else key = pos.m_123342_() <= -46 ? Biomes.f_220594_ : OVERWORLD_BIOMES.get(region(pos, OVERWORLD_BIOMES.size()));
        return BIOMES.computeIfAbsent(key, k -> new Holder.Reference<>(k, new Biome(k == Biomes.f_48210_ ? 0.5F : 0.8F)));
    }

    private static int region(BlockPos pos, int n) {
        int rx = Math.floorDiv(pos.m_123341_(), 512), rz = Math.floorDiv(pos.m_123343_(), 512);
        return Math.floorMod(rx * 7 + rz * 3, n);
    }

    // ---- chunks and blocks ----

    /** getChunk: made on first use; on the server, an unloaded chunk is loaded (again) */
    public LevelChunk m_6325_(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = chunks.computeIfAbsent(key, k -> new LevelChunk(this, new ChunkPos(x, z)));
        if (!f_46443_ && loaded.add(key)) onChunkLoaded(chunk);
        return chunk;
    }

    /** Stand-in: called when a chunk is loaded (the server level posts ChunkEvent.Load). */
    protected void onChunkLoaded(LevelChunk chunk) {}

    /** Stand-in: unloads the loaded chunks that {@code keep} refuses; their blocks and block entities are kept. */
    protected void unloadChunks(Predicate<ChunkPos> keep) { loaded.removeIf(key -> !keep.test(chunks.get(key).m_7697_())); }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** isLoaded */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos) && loaded.contains(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)); }

    /** hasChunkAt */
    public boolean m_46805_(BlockPos pos) { return m_46749_(pos); }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    @Override public BlockState m_8055_(BlockPos pos) {
        return m_151570_(pos) ? Blocks.f_50016_.m_49966_() : m_46745_(pos).m_8055_(pos);
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return m_151570_(pos) ? null : m_46745_(pos).m_7702_(pos); }

    /** setBlock: replaces the block; a block with a block entity gets a new one */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_8055_(pos);
        if (old == state) return false;
        chunk.m_6978_(pos, state, false);
        Block oldBlock = old.m_60734_(), newBlock = state.m_60734_();
        oldBlock.m_6810_(old, this, pos, state, false);
        BlockEntity be = chunk.m_7702_(pos);
        if (oldBlock != newBlock || !(newBlock instanceof EntityBlock)) {
            if (be != null) chunk.m_8114_(pos);
            if (newBlock instanceof EntityBlock eb) {
                BlockEntity created = eb.m_142194_(pos, state);
                if (created != null) chunk.m_142169_(created);
            }
        } else if (be != null) {
            be.m_155250_(state);
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, m_6425_(pos).m_76178_() ? Blocks.f_50016_.m_49966_() : Blocks.f_49990_.m_49966_(), 3); }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** blockEvent: a chest's lid and the like */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) state.m_60677_(this, pos, id, param);
    }

    /** getHeight: one above the column's top block of the given kind */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(m_46745_(new BlockPos(x, 0, z)).highestSetY(x, z), Math.min(surfaceY(), m_151558_() - 1));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = Math.min(top, m_151558_() - 1); y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(p.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** canSeeSky: nothing but air or see-through blocks above */
    public boolean m_45527_(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return false;
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    /** getBrightness: sky 15 under open sky; block light from the brightest source within 15, less 1 a block */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = m_8055_(pos).m_60791_();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -14; dx <= 14 && best < 15; dx++) for (int dy = -14; dy <= 14; dy++) for (int dz = -14; dz <= 14; dz++) {
            int d = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
            if (d == 0 || d >= 15) continue;
            int light = m_8055_(p.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz)).m_60791_() - d;
            if (light > best) best = light;
        }
        return best;
    }

    /** clip: the first block the ray stops at, else a miss at its end */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = next(from.f_82479_, x, dx), ty = next(from.f_82480_, y, dy), tz = next(from.f_82481_, z, dz);
        double ix = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), iy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy), iz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        Direction face = facing(-dx, -dy, -dz);
        double t = 0;
        for (int steps = 0; t <= 1.0 && steps < 1024; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (ctx.stopsAt(m_8055_(pos))) {
                return new BlockHitResult(new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t), face, pos, false);
            }
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += ix; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += iy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += iz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.m_82426_(to, facing(-dx, -dy, -dz), BlockPos.m_274446_(to));
    }

    /** The direction a vector mostly points to. */
    private static Direction facing(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) return y > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return x > 0 ? Direction.EAST : Direction.WEST;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** The ray parameter (0..1 over its length) where it next crosses a block boundary on one axis. */
    private static double next(double start, int cell, double d) {
        if (d > 0) return (cell + 1 - start) / d;
        if (d < 0) return (start - cell) / -d;
        return Double.MAX_VALUE;
    }

    // ---- entities ----

    /**
     * Stand-in: puts an entity into this level's store and posts EntityJoinLevelEvent; false
     * (and not added) when a listener cancels it.
     */
    protected boolean addEntityToStore(Entity entity) {
        if (entity.m_213877_() || entitiesById.containsKey(entity.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    /** Stand-in: takes an entity out of this level's store and posts EntityLeaveLevelEvent. */
    protected void removeEntityFromStore(Entity entity) {
        if (entitiesById.remove(entity.m_19879_(), entity)) {
            entitiesByUuid.remove(entity.m_20148_(), entity);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    /** Stand-in: every entity in this level that is not removed, in the order they joined. */
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /**
     * Stand-in: one entity tick. Entities that are not riding tick, then their passengers ride;
     * players are ticked by their connection, not here; entities in unloaded chunks wait. Removed
     * entities leave the store.
     */
    protected void tickEntities() {
        for (Entity e : entities()) {
            if (e.m_213877_() || e.m_20159_() || e instanceof Player
                    || !loaded.contains(ChunkPos.m_45589_(e.m_146903_() >> 4, e.m_146907_() >> 4))) continue;
            e.m_8119_();
            tickPassengers(e);
        }
        for (Entity e : new ArrayList<>(entitiesById.values())) if (e.m_213877_()) removeEntityFromStore(e);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || p.m_20202_() != vehicle || p instanceof Player) continue;
            p.m_6083_();
            tickPassengers(p);
        }
    }

    /** getEntity(id) */
    @Nullable public Entity m_6815_(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** Stand-in for the server's getEntity(UUID). */
    @Nullable protected Entity entityByUuid(UUID id) {
        Entity e = entitiesByUuid.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** getEntities: all but {@code except} whose box meets {@code box} and that pass the filter */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    /** getEntities */
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** getNearestPlayer: the nearest non-spectator within {@code distance} (any distance if negative) */
    @Nullable public Player m_45930_(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_()) continue;
            double d = p.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0 || d < distance * distance) && d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }

    // ---- sounds and particles ----

    /** playSound at a block's centre */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound: heard by everyone but {@code except} (who plays it on their own side) */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        SINK.sound(this, except, sound, source, x, y, z, volume, pitch);
    }

    /** playLocalSound: a sound on this side only */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        SINK.sound(this, null, sound, source, x, y, z, volume, pitch);
    }

    /** addParticle: one particle on this side */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        SINK.particles(this, particle, 1, x, y, z);
    }

    /** Stand-in: receives what the level plays and spawns. */
    public interface Sink {
        default void sound(Level level, @Nullable Player except, SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

        default void particles(Level level, ParticleOptions particle, int count, double x, double y, double z) {}
    }
}
