package com.velvizo.warp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Places an unlit campfire ("bonfire") in every {@value #SPACING}-block cell
 *  around online players. The column inside each cell is derived from a
 *  deterministic per-cell hash, so the same cell always resolves to the same
 *  column, which lets {@link #nearest} find bonfires again without stored state.
 *  Only loaded chunks are touched. Cells that were handled are recorded in
 *  {@link #PLACED} so they are not revisited. */
public final class BonfirePlacement {
    private BonfirePlacement() {}

    /** Distance between bonfire cells, in blocks. */
    private static final int SPACING = 128;
    /** Keep bonfires this many blocks inside their cell, off the border. */
    private static final int MARGIN = 28;
    /** Cells around the player's cell that are checked on each scan. */
    private static final int CELL_RADIUS = 2;

    /** Run the scan once every N ticks. */
    private static final int INTERVAL = 40;

    /**
     * One counter is shared by all players and dimensions, and onServerStop does not reset it.
     */
    private static int counter = 0;
    private static final Logger LOGGER = LoggerFactory.getLogger("velvizo");

    /** Cells that already hold a placed/known bonfire, per dimension, keyed by
     *  packed (cx, cz). In-memory only: after a restart an existing campfire in
     *  the cell's column is detected and recorded instead of placing another.
     *  Cleared on server stop. */
    private static final Map<ResourceKey<Level>, Set<Long>> PLACED = new HashMap<>();

    public static void onServerStop() {
        PLACED.clear();
    }

    private static long cellKey(int cx, int cz) {
        // cx fills the high 32 bits and cz the low 32 bits. Masking cz stops a negative cz from
        // sign-extending over cx, e.g. (1, -1) gives 0x00000001FFFFFFFF.
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    /** Run the scan, but only every {@link #INTERVAL} calls. */
    public static void tick(MinecraftServer server) {
        if (++counter < INTERVAL) return;
        counter = 0;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!(player.m_9236_() instanceof ServerLevel level)) continue;
            // floorDiv puts negative coordinates in the lower cell: -1 gives cell -1, where plain
            // division would give 0.
            int pcx = Math.floorDiv(player.m_146903_(), SPACING);
            int pcz = Math.floorDiv(player.m_146907_(), SPACING);
            // This checks 5x5 = 25 cells per player per scan, a square 640 blocks wide.
            for (int dx = -CELL_RADIUS; dx <= CELL_RADIUS; dx++) {
                for (int dz = -CELL_RADIUS; dz <= CELL_RADIUS; dz++) {
                    ensureBonfire(level, pcx + dx, pcz + dz);
                }
            }
        }
    }

    /** Nearest existing bonfire campfire to {@code origin} in this dimension, or
     *  null if none. Checks the hash-derived column of each cell in a 7x7 area
     *  of cells around {@code origin}; only loaded columns count. */
    public static BlockPos nearest(ServerLevel level, BlockPos origin) {
        int pcx = Math.floorDiv(origin.m_123341_(), SPACING);
        int pcz = Math.floorDiv(origin.m_123343_(), SPACING);
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        // The radius is wider than CELL_RADIUS, so this covers 49 cells, including ones placed
        // while the player stood elsewhere.
        final int radius = 3;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int cx = pcx + dx, cz = pcz + dz;
                // Salts 1 and 2 must match ensureBonfire, or this looks in columns where nothing
                // was placed.
                int x = cx * SPACING + cellOffset(cx, cz, 1);
                int z = cz * SPACING + cellOffset(cx, cz, 2);
                if (!level.m_46749_(new BlockPos(x, 64, z))) continue;
                BlockPos fire = campfireInColumn(level, x, z);
                if (fire == null) continue;
                // Any campfire in the column counts here, not only one this class placed.
                double sq = origin.m_123331_(fire);
                if (sq < bestSq) {
                    bestSq = sq;
                    best = fire;
                }
            }
        }
        return best;
    }

    /** Make sure cell {@code (cx,cz)} has a bonfire; if its column is loaded and
     *  still needs one, place a fresh unlit campfire on a cave floor or surface
     *  spot. A column that already holds a campfire is only recorded. */
    private static void ensureBonfire(ServerLevel level, int cx, int cz) {
        Set<Long> placed = PLACED.computeIfAbsent(level.m_46472_(), d -> new HashSet<>());
        // A recorded cell is never checked again, even if its campfire is removed, until PLACED is
        // cleared.
        if (placed.contains(cellKey(cx, cz))) return; // done - never touch it again

        int x = cx * SPACING + cellOffset(cx, cz, 1);
        int z = cz * SPACING + cellOffset(cx, cz, 2);
        if (!level.m_46749_(new BlockPos(x, 64, z))) return; // not loaded - retry on a later scan

        // Already in the world from a previous run? Just remember it and move on.
        if (columnHasCampfire(level, x, z)) {
            placed.add(cellKey(cx, cz));
            return;
        }

        BlockPos spot = findSpot(level, x, z, cx, cz);
        if (spot != null) {
            level.m_7731_(spot, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false), 3);
            placed.add(cellKey(cx, cz));
            // The cave flag only affects the log line. It is set for the Level.f_46429_ dimension,
            // or more than 4 blocks below the heightmap.
            boolean cave = level.m_46472_() == Level.f_46429_
                    || spot.m_123342_() < level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 4;
            LOGGER.info("BONFIRE_PLACED [{}] at {} {} {} in {}",
                    cave ? "CAVE" : "surface", spot.m_123341_(), spot.m_123342_(),
                    spot.m_123343_(), level.m_46472_().m_135782_());
        }
        // spot == null: no valid spot - leave it unmarked so a later scan retries.
    }

    /** Pick a spot for a bonfire in column (x,z). In the Nether a spot is picked
     *  between y 100 and 16. Elsewhere, cells that prefer underground try a cave
     *  spot first; otherwise (or if none) the surface spot is used if valid.
     *  Returns null if nothing fits. */
    private static BlockPos findSpot(ServerLevel level, int x, int z, int cx, int cz) {
        if (level.m_46472_() == Level.f_46429_) {
            // Scans y 100 down to 16, keeping at most 8 spots.
            List<BlockPos> spots = collectSpots(level, x, z, 100, 16, 8);
            return spots.isEmpty() ? null : spots.get(pick(cx, cz, spots.size()));
        }
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (preferUnderground(cx, cz)) {
            // Starts 6 below the surface and stops one above the world minimum, keeping at most 6
            // spots.
            List<BlockPos> caves = collectSpots(level, x, z, surfaceY - 6, level.m_141937_() + 1, 6);
            if (!caves.isEmpty()) return caves.get(pick(cx, cz, caves.size()));
        }
        // This surface spot is also the fallback when a cave-preferring cell finds no cave. A null
        // return leaves the cell to be retried.
        BlockPos surf = new BlockPos(x, surfaceY, z);
        return isValidSpot(level, surf) ? surf : null;
    }

    /** Walk the column from {@code fromY} down to {@code toY} and record up to
     *  {@code limit} valid spots, skipping further down after each so the picks
     *  are spread out rather than adjacent. */
    private static List<BlockPos> collectSpots(ServerLevel level, int x, int z,
                                               int fromY, int toY, int limit) {
        List<BlockPos> spots = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = fromY; y >= toY && spots.size() < limit; y--) {
            cursor.m_122178_(x, y, z);
            if (isValidSpot(level, cursor)) {
                spots.add(cursor.m_7949_());
                // Together with the loop's y--, this moves 4 down: a spot at y 40 makes y 36 the
                // next candidate.
                y -= 3; // skip down so the next pick is a different area
            }
        }
        return spots;
    }

    /** Whether this cell prefers a cave bonfire, decided by a per-cell hash so
     *  it is stable for the cell. */
    private static boolean preferUnderground(int cx, int cz) {
        // Takes the low bit after folding the high half into the low half, so roughly half the
        // cells prefer caves and each cell always gives the same answer.
        long h = cx * -2960836687051489901L ^ cz * -6884282663029611473L;
        h ^= h >>> 32;
        return (h & 1L) == 0L;  // 1 in 2 → CAVE
    }

    /** Index into a spot list of size {@code n}, from a per-cell hash, so the
     *  chosen spot varies from cell to cell but is stable for one cell. */
    private static int pick(int cx, int cz, int n) {
        // Uses the same multipliers as cellOffset but a different constant and shift. n must be
        // positive, which callers ensure by checking for an empty list.
        long h = cx * -7046029254386353131L ^ cz * -4417276706812531889L ^ 0x27D4EB2F165667C5L;
        h ^= h >>> 29;
        // floorMod keeps a negative hash in [0, n).
        return (int) Math.floorMod(h, (long) n);
    }

    /** A spot is valid if the campfire itself sits in an empty, fluid-free cell,
     *  there is air above, and the block below offers a sturdy top face. */
    private static boolean isValidSpot(ServerLevel level, BlockPos pos) {
        BlockState here = level.m_8055_(pos);
        BlockState above = level.m_8055_(pos.m_7494_());
        BlockState below = level.m_8055_(pos.m_7495_());
        // The empty-fluid check keeps the campfire out of fluid cells that the first check alone
        // would let through.
        return here.m_60795_() && here.m_60819_().m_76178_()
                && above.m_60795_()
                && below.m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    /** True if column (x,z) contains a campfire. */
    private static boolean columnHasCampfire(ServerLevel level, int x, int z) {
        return campfireInColumn(level, x, z) != null;
    }

    /** Scan column (x,z) top-down for a campfire and return its position, or
     *  null. In the Nether y 122 to 8 is scanned; elsewhere from just above the
     *  surface down to the world's minimum height. */
    private static BlockPos campfireInColumn(ServerLevel level, int x, int z) {
        int top, bottom;
        if (level.m_46472_() == Level.f_46429_) {
            // This dimension uses a fixed range. Elsewhere the scan runs from 2 above the
            // heightmap down to the world minimum.
            top = 122;
            bottom = 8;
        } else {
            top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 2;
            bottom = level.m_141937_();
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = top; y >= bottom; y--) {
            cursor.m_122178_(x, y, z);
            // The scan runs top-down, so the highest campfire in the column wins.
            if (level.m_8055_(cursor).m_60734_() instanceof CampfireBlock) return cursor.m_7949_();
        }
        return null;
    }

    /** Deterministic offset within [MARGIN, SPACING - MARGIN) for a cell axis. */
    private static int cellOffset(int cx, int cz, int salt) {
        // Salt 1 gives the x offset and salt 2 the z offset of the same cell.
        long h = cx * -7046029254386353131L ^ cz * -4417276706812531889L ^ salt * 1609587929392839161L;
        h ^= h >>> 31;
        // SPACING - 2 * MARGIN = 72 gives offsets 28 to 99, so cell 2 places x between 284 and
        // 355, at least 28 blocks from either edge.
        return MARGIN + (int) Math.floorMod(h, (long) (SPACING - 2 * MARGIN));
    }
}
