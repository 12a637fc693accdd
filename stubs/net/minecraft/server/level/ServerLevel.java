// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.portal.PortalForcer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * A dimension on the server: it counts time, loads the chunks around its players (posting
 * ChunkEvent.Load) and unloads those they left far behind, ticks its entities and takes new ones.
 */
public class ServerLevel extends Level {
    /** END_SPAWN_POINT */
    public static final BlockPos f_8562_ = new BlockPos(100, 50, 0);
    /** How many chunks around a player are kept loaded. */
    private static final int LOAD_RADIUS = 4;
    /** The view distance in chunks: a chunk farther than this from every player is unloaded. */
    private static final int VIEW_DISTANCE = 10;
    private final MinecraftServer f_8548_;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final PortalForcer f_8550_ = new PortalForcer(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        f_8548_ = server;
    }

    @Override public MinecraftServer m_7654_() { return f_8548_; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getPortalForcer */
    public PortalForcer m_8871_() { return f_8550_; }

    /** setDayTime */
    public void m_8615_(long time) { dayTime = time; }

    /** tick: time, chunks around players (and unloading those beyond the view distance), then the entities */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        List<ServerPlayer> players = m_6907_();
        for (ServerPlayer p : players) {
            int cx = p.m_146903_() >> 4, cz = p.m_146907_() >> 4;
            for (int dx = -LOAD_RADIUS; dx <= LOAD_RADIUS; dx++) for (int dz = -LOAD_RADIUS; dz <= LOAD_RADIUS; dz++) m_6325_(cx + dx, cz + dz);
        }
        unloadChunks(c -> players.stream().anyMatch(p -> Math.abs((p.m_146903_() >> 4) - c.f_45578_) <= VIEW_DISTANCE
                && Math.abs((p.m_146907_() >> 4) - c.f_45579_) <= VIEW_DISTANCE));
        tickEntities();
    }

    @Override protected void onChunkLoaded(LevelChunk chunk) { MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this)); }

    /** addFreshEntity (a mixin target): a new entity joins the level */
    @Override public boolean m_7967_(Entity entity) { return addEntityToStore(entity); }

    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) { addEntityToStore(player); }

    /** addDuringTeleport: an entity arriving from another level */
    public void m_143334_(Entity entity) { addEntityToStore(entity); }

    /** removePlayerImmediately: the player leaves this level now (logout, or to another level) */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        removeEntityFromStore(player);
    }

    /** getEntity(UUID) */
    @Nullable public Entity m_8791_(UUID id) { return entityByUuid(id); }

    /** players */
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** getPlayers */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }

    /** sendParticles: spawned for the players; returns how many players got them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        SINK.particles(this, particle, count, x, y, z);
        return m_6907_().size();
    }

    /** makeObsidianPlatform: a 5 x 5 obsidian floor below the end spawn, with air above it */
    public static void m_8617_(ServerLevel level) {
        BlockPos base = f_8562_.m_7495_();
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            level.m_46597_(base.m_7918_(x, 0, z), Blocks.f_50080_.m_49966_());
            for (int y = 1; y <= 3; y++) level.m_46597_(base.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
        }
    }
}
