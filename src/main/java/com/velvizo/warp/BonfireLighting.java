package com.velvizo.warp;

import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.sound.VelviZoSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Server tick that lights scheduled bonfires. After a per-player delay the
 *  campfire is lit, the lighting cue plays, the campfire is remembered for the
 *  player, and a short while later the player is sent a {@link BonfireLitPayload}. */
public final class BonfireLighting {
    private BonfireLighting() {}

    /** Ticks to wait after lighting before sending the "lit" payload. */
    private static final int TITLE_DELAY = 20;

    /** A bonfire awaiting ignition. */
    private static final class Pending {
        final BlockPos pos;
        int delay;
        boolean lit;
        int titleDelay;

        Pending(BlockPos pos, int delay) {
            this.pos = pos;
            this.delay = delay;
        }
    }

    /**
     * Holds at most one pending light per player UUID, server-wide. onServerStop clears it.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    /** Schedule {@code pos} to ignite for {@code player} after {@code delay} ticks. */
    public static void schedule(ServerPlayer player, BlockPos pos, int delay) {
        // putIfAbsent means a second schedule while one is pending is ignored, and the first
        // position and delay are kept.
        PENDING.putIfAbsent(player.m_20148_(), new Pending(pos.m_7949_(), delay));
    }

    /** Whether {@code player} has a bonfire still pending. */
    public static boolean isLighting(ServerPlayer player) {
        return PENDING.containsKey(player.m_20148_());
    }

    /** Clear any pending lights when the server stops. */
    public static void onServerStop() {
        PENDING.clear();
    }

    /** Tick every scheduled light; ignite when its delay elapses. */
    public static void tick(MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        Iterator<Map.Entry<UUID, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pending> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            Pending p = entry.getValue();
            // When the player is no longer found, the entry is dropped, so nothing is lit and
            // nothing is sent.
            if (player == null) { it.remove(); continue; }

            if (!p.lit) {
                // The delay is decremented before the check, so 0 or 1 lights on the first tick
                // and 40 lights on the 40th tick.
                if (--p.delay <= 0) {
                    if (light(player, p.pos)) {
                        p.lit = true;
                        p.titleDelay = TITLE_DELAY;
                    } else {
                        it.remove(); // no unlit campfire there anymore
                    }
                }
                // Skip the countdown branch so titleDelay starts counting on the next tick, not on
                // the tick of lighting.
                continue;
            }

            // Lit — wait a beat, then notify the client.
            if (--p.titleDelay <= 0) {
                it.remove();
                ServerPlayNetworking.send(player, new BonfireLitPayload());
            }
        }
    }

    /** Flip the campfire at {@code pos} to lit and play the lighting cue for
     *  {@code player}. Returns false if there is no unlit campfire there. */
    private static boolean light(ServerPlayer player, BlockPos pos) {
        // Any failure here returns false, and the caller then drops the entry without remembering
        // the campfire or sending a payload.
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof CampfireBlock)) return false;
        if (state.m_61143_(CampfireBlock.f_51227_)) return false; // already lit

        level.m_7731_(pos, state.m_61124_(CampfireBlock.f_51227_, true), 3);
        level.m_5594_(null, pos, VelviZoSounds.BONFIRE_LIT, SoundSource.PLAYERS, 0.9F, 1.0F);
        // Ignition burst of particles just above the campfire.
        double fx = pos.m_123341_() + 0.5;
        double fy = pos.m_123342_() + 0.6;
        double fz = pos.m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123755_, fx, fy, fz, 170, 0.5, 0.5, 0.5, 0.3);
        level.m_8767_(ParticleTypes.f_123777_, fx, fy, fz, 110, 0.45, 0.6, 0.45, 0.25);
        level.m_8767_(ParticleTypes.f_123759_, fx, fy, fz, 60, 0.4, 0.3, 0.4, 0.2);
        // The rest position comes from the player, not the campfire. Bonfires.remember ignores a
        // campfire already known in this dimension.
        Bonfires.remember(player, pos, player.m_20183_()); // discover the bonfire
        return true;
    }
}
