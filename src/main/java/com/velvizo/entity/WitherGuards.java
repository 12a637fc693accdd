package com.velvizo.entity;

import com.velvizo.loot.VelviZoEntities;
import com.velvizo.mixin.LootTableAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Places a Black Wither Skeleton guardian beside lootable containers. A container
 * counts as lootable while its loot table is still set (not yet rolled), detected
 * via the loot-table accessor. An existing guard nearby is linked to the chest
 * instead of spawning another.
 */
public final class WitherGuards {

    private WitherGuards() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("velvizo");

    /**
     * An 8% roll per candidate, made only when no guard is nearby.
     */
    private static final float SPAWN_CHANCE = 0.08F;
    /** Containers found in loaded chunks, awaiting the next tick. */
    private static final List<Candidate> QUEUE = new ArrayList<>();
    /** No guard spawns within this radius of an existing guard. */
    private static final double NEARBY = 14.0;

    private record Candidate(ResourceKey<Level> dim, BlockPos pos, boolean newGen) {}

    /** A chunk arrived: queue every container in it that still has a loot table. */
    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        // Every access to QUEUE happens under its own lock.
        synchronized (QUEUE) {
            for (Map.Entry<BlockPos, BlockEntity> e : chunk.m_62954_().entrySet()) {
                if (!(e.getValue() instanceof RandomizableContainerBlockEntity loot)
                        || ((LootTableAccessor) loot).velvizo$getLootTable() == null) {
                    continue;
                }
                // This path always marks candidates as newGen = true.
                QUEUE.add(new Candidate(level.m_46472_(), e.getKey().m_7949_(), true));
            }
        }
    }

    /** Server stopping — drop queued candidates so a world unload/reload never
        spawns mobs from a stale batch the old world no longer resolves. */
    public static void onServerStop() {
        synchronized (QUEUE) {
            QUEUE.clear();
        }
    }

    /** Resolve the queue, honoring guard spacing. */
    public static void tick(MinecraftServer server) {
        List<Candidate> batch;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) {
                return;
            }
            // Copies and clears under the lock, then works outside it. Anything queued during
            // processing waits for the next tick.
            batch = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }

        for (Candidate c : batch) {
            ServerLevel level = server.m_129880_(c.dim());
            // A candidate that fails here is dropped, not requeued.
            if (level == null || !level.m_46805_(c.pos())) {
                continue;
            }
            // Rechecked because the loot table may have been rolled between queueing and this
            // tick.
            if (!(level.m_7702_(c.pos()) instanceof RandomizableContainerBlockEntity loot)
                    || ((LootTableAccessor) loot).velvizo$getLootTable() == null) {
                continue; // already looted (or not a treasure) — skip
            }
            List<BlackWitherSkeleton> nearby = level.m_45976_(BlackWitherSkeleton.class,
                    new AABB(c.pos()).m_82400_(NEARBY));
            // Any guard within 14 blocks blocks a spawn. Only the first guard returned can be
            // claimed, and only if it has no post yet.
            if (!nearby.isEmpty()) {
                // guardian already here — claim it for this chest if it has no post yet.
                if (nearby.get(0).getGuardPost() == null) {
                    nearby.get(0).setGuardPost(c.pos());
                }
                continue;
            }
            if (c.newGen() && level.m_213780_().m_188501_() < SPAWN_CHANCE) {
                spawnGuardian(level, c.pos());
            }
        }
    }

    private static void spawnGuardian(ServerLevel level, BlockPos chest) {
        BlockPos at = findSpot(level, chest);
        // With no standing spot the chest gets no guard and is not retried.
        if (at == null) {
            return;
        }
        BlackWitherSkeleton mob = new BlackWitherSkeleton(VelviZoEntities.BLACK_WITHER_SKELETON, level);
        mob.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        // A random facing from 0 to 360 degrees.
        mob.m_146922_(level.m_213780_().m_188501_() * 360.0F);
        mob.giveGear();
        mob.setGuardPost(chest);
        level.m_7967_(mob);
        LOGGER.info("BLACK_WITHER_GUARDIAN_SPAWNED at {} {} {} in {} (guarding chest {})",
                at.m_123341_(), at.m_123342_(), at.m_123343_(), level.m_46472_().m_135782_(), chest.m_123344_());
    }

    /** A standing spot within two blocks of the chest, at chest level or one above:
     *  air at body+head and a non-air block below. */
    private static BlockPos findSpot(ServerLevel level, BlockPos chest) {
        // Scans 2 layers × 5 × 5 = 50 positions and returns the first match. Chest level is
        // preferred, starting at the -2,-2 corner.
        for (int dy = 0; dy <= 1; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos spot = chest.m_7918_(dx, dy, dz);
                    if (level.m_8055_(spot).m_60795_()
                            && level.m_8055_(spot.m_7494_()).m_60795_()
                            && !level.m_8055_(spot.m_7495_()).m_60795_()) {
                        return spot;
                    }
                }
            }
        }
        return null;
    }
}
