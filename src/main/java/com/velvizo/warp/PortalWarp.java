package com.velvizo.warp;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

/**
 * Carries a player through a nearby vanilla Nether or End portal using the
 * fog transition, landing where vanilla's portal rules would put them.
 */
public final class PortalWarp {

    /** Search radius around the player for a portal block. */
    private static final double REACH = 3.0;

    private PortalWarp() {}

    /**
     * Server-side entry point: if a portal block is within reach, resolve its
     * destination level and arrival position and start a transition there.
     */
    public static void use(ServerPlayer player) {
        // A player already mid-transition is ignored, so repeated requests during the fog start
        // nothing new.
        if (Warp.isTransitioning(player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        BlockPos portalPos = findPortal(player, level);
        if (portalPos == null) return;
        BlockState state = level.m_8055_(portalPos);

        ServerLevel destLevel;
        Vec3 arrival;
        if (state.m_60734_() instanceof NetherPortalBlock) {
            // Overworld<->Nether with the X/Z coordinate rescaled by the
            // dimension types' teleportation scale.
            MinecraftServer server = level.m_7654_();
            destLevel = server.m_129880_(
                level.m_46472_() == Level.f_46429_ ? Level.f_46428_ : Level.f_46429_);
            // If the destination level comes back null, the request is dropped and nothing
            // happens.
            if (destLevel == null) return;
            double scale = DimensionType.m_63908_(
                level.m_6042_(), destLevel.m_6042_());
            WorldBorder border = destLevel.m_6857_();
            // The rescaled point is passed through the destination's world border before any
            // search, so both the portal search and a new portal start from there.
            BlockPos target = border.m_187569_(
                player.m_20185_() * scale, player.m_20186_(), player.m_20189_() * scale);
            boolean intoNether = destLevel.m_46472_() == Level.f_46429_;
            // An existing portal near the target is used first. A new one, built with the source
            // portal's axis, is made only if none is found. If both are empty the player stays
            // put.
            Optional<BlockUtil.FoundRectangle> rect = destLevel.m_8871_()
                .m_192985_(target, intoNether, border);
            if (rect.isEmpty()) {
                Direction.Axis axis = state.m_61143_(NetherPortalBlock.f_54904_);
                rect = destLevel.m_8871_().m_77666_(target, axis);
            }
            if (rect.isEmpty()) return;
            BlockUtil.FoundRectangle r = rect.get();
            // With f_124349_ = 1 the x offset is 0.5, with 2 it is 1.0, with 3 it is 1.5; z always
            // takes the block centre.
            arrival = new Vec3(
                r.f_124348_.m_123341_() + Math.max(0, r.f_124349_ - 1) * 0.5 + 0.5,
                r.f_124348_.m_123342_(),
                r.f_124348_.m_123343_() + 0.5);
        } else if (state.m_60734_() instanceof EndPortalBlock) {
            // Leaving the End goes to the respawn point, entering it to the obsidian platform.
            MinecraftServer server = level.m_7654_();
            if (level.m_46472_() == Level.f_46430_) {
                destLevel = server.m_129783_();
                BlockPos bedPos = player.m_8961_();
                // With no respawn level, destLevel stays the overworld and bedPos is replaced by
                // its shared spawn, so bedPos is set when arrival is built.
                ServerLevel respawnLevel = bedPos != null
                    ? server.m_129880_(player.m_8963_()) : null;
                if (respawnLevel != null) {
                    destLevel = respawnLevel;
                } else {
                    bedPos = destLevel.m_220360_();
                }
                arrival = new Vec3(bedPos.m_123341_() + 0.5, bedPos.m_123342_(), bedPos.m_123343_() + 0.5);
            } else {
                destLevel = server.m_129880_(Level.f_46430_);
                if (destLevel == null) return;
                // The platform is made before arrival is taken from it.
                ServerLevel.m_8617_(destLevel);
                BlockPos platform = ServerLevel.f_8562_.m_7495_();
                // platform is one below f_8562_, so the +1 puts the feet back at f_8562_'s height.
                arrival = new Vec3(platform.m_123341_() + 0.5, platform.m_123342_() + 1, platform.m_123343_() + 0.5);
            }
        } else {
            return; // not a vanilla portal block
        }
        // If the arrival lands inside a Nether portal, step out beside it.
        arrival = stepOutsidePortal(destLevel, arrival);
        // Yaw and pitch are kept, and death=false gives the short lead-in of a plain warp.
        Warp.startTransition(player, destLevel, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
            player.m_146908_(), player.m_146909_(), false);
    }

    /**
     * Find the nearest Nether or End portal block within reach of the player,
     * or null if there is none.
     */
    private static BlockPos findPortal(ServerPlayer player, ServerLevel level) {
        BlockPos origin = player.m_20183_();
        // r = ceil(3.0) = 3 scans a 7x7x7 cube of 343 blocks, trimmed to a sphere by the distance
        // test below.
        int r = (int) Math.ceil(REACH);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    Block block = level.m_8055_(cursor).m_60734_();
                    if (!(block instanceof NetherPortalBlock) && !(block instanceof EndPortalBlock))
                        continue;
                    double dist = player.m_20275_(
                        cursor.m_123341_() + 0.5, cursor.m_123342_() + 0.5, cursor.m_123343_() + 0.5);
                    // Squared distance to the block centre is compared with 3.0 * 3.0 = 9.0;
                    // strict < keeps the first block found on ties.
                    if (dist <= REACH * REACH && dist < bestDist) {
                        bestDist = dist;
                        // cursor changes on every iteration, so the kept position has to be a
                        // copy.
                        best = cursor.m_7949_();
                    }
                }
            }
        }
        return best;
    }

    /**
     * If the arrival spot is inside a Nether portal, move it one block to
     * either side of the portal plane where feet and head have no collision.
     */
    private static Vec3 stepOutsidePortal(ServerLevel level, Vec3 pos) {
        Direction.Axis axis = standingInPortalAxis(level, BlockPos.m_274446_(pos));
        if (axis == null) return pos;
        // Try the portal's two open faces and take the first with room to stand.
        Direction.Axis through = axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        int ox = through == Direction.Axis.X ? 1 : 0, oz = through == Direction.Axis.Z ? 1 : 0;
        BlockPos base = BlockPos.m_274446_(pos);
        // The +1 side is tried before -1; the height of pos is kept.
        for (int sign = 1; sign >= -1; sign -= 2) {
            BlockPos foot = base.m_7918_(ox * sign, 0, oz * sign);
            if (standable(level, foot)) return new Vec3(foot.m_123341_() + 0.5, pos.f_82480_, foot.m_123343_() + 0.5);
        }
        // With no room on either side, the original spot is returned unchanged.
        return pos;
    }

    /** The portal axis at/just above base, or null if not standing in one. */
    private static Direction.Axis standingInPortalAxis(ServerLevel level, BlockPos base) {
        // Checks the feet block first, then the one above it.
        for (BlockPos p : new BlockPos[] { base, base.m_7494_() }) {
            BlockState s = level.m_8055_(p);
            if (s.m_60734_() instanceof NetherPortalBlock)
                return s.m_61143_(NetherPortalBlock.f_54904_);
        }
        return null;
    }

    private static boolean standable(ServerLevel level, BlockPos foot) {
        // Portal blocks have no collision, so the empty-shape checks alone would accept a spot
        // still inside one.
        if (level.m_8055_(foot).m_60734_() instanceof NetherPortalBlock) return false;
        BlockPos head = foot.m_7494_();
        return level.m_8055_(foot).m_60812_(level, foot).m_83281_()
            && level.m_8055_(head).m_60812_(level, head).m_83281_();
    }
}
