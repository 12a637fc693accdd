package com.velvizo.warp;

import com.velvizo.MsConfig;
import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.item.Estus;
import com.velvizo.loot.Bloodstains;
import com.velvizo.stats.Hollowing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Fog-covered transitions that move a player to a destination: death
 * respawns, scheduled warps and portal travel.
 */
public final class Warp {
    private Warp() {}

    /** Force-load the class so its static init registers the attachments. */
    public static void init() {}

    /** Client-synced flag marking a player as mid-transition. */
    public static final AttachmentType<Boolean> TRANSIT = AttachmentRegistry.<Boolean>builder()
        .initializer(() -> false)
        .syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all())
        .buildAndRegister(new ResourceLocation("velvizo", "in_transit"));

    /** Whether the player's synced in-transit flag is set. */
    public static boolean isInTransit(Player player) {
        return ((AttachmentTarget) player).getAttachedOrElse(TRANSIT, false);
    }

    private static void setTransit(ServerPlayer player, boolean value) {
        // Writes only when the value changes.
        if (isInTransit(player) != value) ((AttachmentTarget) player).setAttached(TRANSIT, value);
    }

    /** In-flight transitions. */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private static final class State {
        final ServerLevel destLevel;
        final double x, y, z;
        final float yaw, pitch;
        /**
         * True for a death respawn (longer lead-in, full health and Estus
         * refill on arrival), false for a plain warp.
         */
        final boolean death;
        /**
         * Invulnerability before the transition, put back at the end instead of forcing it off.
         */
        final boolean wasInvulnerable;
        /**
         * Ticks processed; incremented before the checks, so the first processed tick sees 1.
         */
        int elapsed = 0;
        /**
         * Set once the teleport is done; limits it to a single teleport and tells onJoin whether
         * it is still due.
         */
        boolean teleported = false;

        State(ServerLevel destLevel, double x, double y, double z, float yaw, float pitch,
              boolean death, boolean wasInvulnerable) {
            this.destLevel = destLevel;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.death = death;
            this.wasInvulnerable = wasInvulnerable;
        }
    }

    /** Is this player currently riding a transition (guards against re-triggering)? */
    public static boolean isTransitioning(ServerPlayer player) {
        // Queued warps don't count here; isQueuedOrTransitioning covers both.
        return STATES.containsKey(player.m_20148_());
    }

    /** Clear all transition state on server stop. */
    public static void onServerStop() {
        STATES.clear();
        PENDING.clear();
        INTERRUPTED.clear();
        worldFrozen = false;
    }

    /**
     * Start a transition unless one is already running: make the player
     * invulnerable, stop their motion and tell the client to start the fog.
     */
    public static void startTransition(ServerPlayer player, ServerLevel destLevel,
                                       double x, double y, double z, float yaw, float pitch, boolean death) {
        if (STATES.containsKey(player.m_20148_())) return;
        // The old invulnerability goes into the State before it is switched on below; in the other
        // order it would always read true.
        STATES.put(player.m_20148_(), new State(destLevel, x, y, z, yaw, pitch, death, player.m_20147_()));
        player.m_20331_(true);
        // Stop all momentum the instant we enter the warp
        player.m_20256_(Vec3.f_82478_);
        ServerPlayNetworking.send(player, new TransitionStartPayload(death));
    }

    /**
     * Death respawn through the fog: sets health to 1, drops souls, applies
     * hollowing, then transitions to the respawn point.
     */
    public static void deathRespawn(MinecraftServer server, ServerPlayer player) {
        // The player's respawn point if its level exists, otherwise the overworld spawn.
        ServerLevel destLevel = server.m_129783_();
        // Falls back to the overworld spawn when there is no respawn point or its level is null.
        BlockPos destPos = destLevel.m_220360_();
        BlockPos respawnPos = player.m_8961_();
        if (respawnPos != null) {
            ServerLevel level = server.m_129880_(player.m_8963_());
            if (level != null) {
                destLevel = level;
                destPos = respawnPos;
            }
        }
        // Health is set to 1 before souls drop and hollowing applies; full health returns only at
        // the teleport.
        player.m_21153_(1.0f);
        Bloodstains.dropSouls(player);
        Hollowing.onDeath(player);
        startTransition(player, destLevel, destPos.m_123341_() + 0.5, destPos.m_123342_(),
            destPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_(), true);
    }

    /**
     * Queue a warp that starts after {@code delayTicks}, emitting smoke from
     * {@code smokeOrigin} each tick while waiting if one is given. No-op if
     * already queued or transitioning.
     */
    public static void scheduleWarp(ServerPlayer player, ServerLevel level,
                                    double x, double y, double z, float yaw, float pitch, int delayTicks, BlockPos smokeOrigin) {
        if (STATES.containsKey(player.m_20148_()) || PENDING.containsKey(player.m_20148_())) return;
        // Since the count is decremented before the check, delayTicks of 0 or 1 both start on the
        // first tick call.
        PENDING.put(player.m_20148_(), new Pending(level, x, y, z, yaw, pitch, delayTicks, smokeOrigin));
    }

    /** True while a warp is queued or a transition is running. */
    public static boolean isQueuedOrTransitioning(ServerPlayer player) {
        return STATES.containsKey(player.m_20148_()) || PENDING.containsKey(player.m_20148_());
    }

    /** Queued warps waiting for their delay to run out, due in {@link #tick}. */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    /** Transitions cut short by a logout, finished when the player joins again. */
    private static final Map<UUID, State> INTERRUPTED = new HashMap<>();

    private static final class Pending {
        final ServerLevel level;
        final double x, y, z;
        final float yaw, pitch;
        final BlockPos smokeOrigin;
        int delay;

        Pending(ServerLevel level, double x, double y, double z, float yaw, float pitch, int delay, BlockPos smokeOrigin) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.delay = delay;
            this.smokeOrigin = smokeOrigin;
        }
    }

    /**
     * In ticks. Death: teleport at 110 + 20 + 80 = 210, end at 230. Warp: teleport at 8 + 20 + 80
     * = 108, end at 128.
     */
    private static final int DEATH_LEAD_TICKS = 110;
    private static final int WARP_LEAD_TICKS = 8;
    // Fade timing.
    private static final int FADE_IN_TICKS = 20;
    private static final int BLACK_TICKS = 80;
    private static final int FADE_OUT_TICKS = 20;

    private static boolean worldFrozen = false;

    /** Advance all in-flight warps one tick: fade on -> teleport at black -> fade off. */
    public static void tick(MinecraftServer server) {
        // Queued warps: smoke while waiting, then start the transition.
        if (!PENDING.isEmpty()) {
            Iterator<Map.Entry<UUID, Pending>> pit = PENDING.entrySet().iterator();
            while (pit.hasNext()) {
                Map.Entry<UUID, Pending> entry = pit.next();
                ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
                Pending pw = entry.getValue();
                // A queued warp for a player who is no longer online is dropped, not kept for a
                // rejoin.
                if (player == null) {
                    pit.remove();
                    continue;
                }
                if (pw.smokeOrigin != null) emitWarpSmoke(player, pw.smokeOrigin);
                if (--pw.delay <= 0) {
                    pit.remove();
                    // Removal goes through the iterator; the transition itself is added to STATES,
                    // a separate map.
                    startTransition(player, pw.level, pw.x, pw.y, pw.z, pw.yaw, pw.pitch, false);
                }
            }
        }
        // The loop that recomputes worldFrozen is skipped here, so it is reset directly.
        if (STATES.isEmpty()) {
            if (worldFrozen) {
                worldFrozen = false;
            }
            return;
        }
        Iterator<Map.Entry<UUID, State>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, State> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            State st = entry.getValue();
            if (player == null) {
                // Logged out mid-transition: keep the state so onJoin can finish it.
                it.remove();
                INTERRUPTED.put(entry.getKey(), st);
                continue;
            }
            st.elapsed++;
            // Motion and invulnerability are reasserted every tick, so a change made to them
            // mid-transition lasts at most one tick.
            player.m_20256_(Vec3.f_82478_);
            player.m_20331_(true);

            int lead = st.death ? DEATH_LEAD_TICKS : WARP_LEAD_TICKS;
            int teleportTick = lead + FADE_IN_TICKS + BLACK_TICKS;
            int endTick = teleportTick + FADE_OUT_TICKS;

            // The teleport comes first, then health and Estus, so the refill happens at the
            // destination.
            if (!st.teleported && st.elapsed >= teleportTick) {
                player.m_8999_(st.destLevel, st.x, st.y, st.z, st.yaw, st.pitch);
                player.m_20256_(Vec3.f_82478_);
                if (st.death) {
                    player.m_21153_(player.m_21233_());
                    // Full health and a refilled flask after a death.
                    Estus.refill(player);
                }
                st.teleported = true;
            }
            // When the lead-in ends, mark the player in transit and emit a particle burst.
            if (st.elapsed == lead && player.m_9236_() instanceof ServerLevel from) {
                setTransit(player, true);
                from.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 14, 0.25, 0.6, 0.25, 0.015);
            }
            // Between teleport and end, a small puff every fourth tick.
            if (st.teleported && st.elapsed < endTick && st.elapsed % 4 == 0
                && player.m_9236_() instanceof ServerLevel at) {
                at.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.2, 0.65, 0.2, 0.01);
            }

            if (st.elapsed >= endTick) {
                // Restores the recorded flag, so a player invulnerable before the warp stays so.
                player.m_20331_(st.wasInvulnerable);
                setTransit(player, false);
                if (player.m_9236_() instanceof ServerLevel at) {
                    at.m_8767_(ParticleTypes.f_123810_,
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 18, 0.3, 0.7, 0.3, 0.02);
                }
                it.remove();
            }
        }
        // With the option on and at most one player online, the world counts as
        // frozen while any transition is past its lead-in but not yet teleported.
        boolean wantFrozen = false;
        if (MsConfig.freezeWorldDuringWarp()
                && server.m_6846_().m_11309_() <= 1) {
            for (State st : STATES.values()) {
                int lead = st.death ? DEATH_LEAD_TICKS : WARP_LEAD_TICKS;
                // Frozen spans lead-in end to teleport: elapsed 8 to 107 for a warp, 110 to 209
                // for a death.
                if (!st.teleported && st.elapsed >= lead) {
                    wantFrozen = true;
                    break;
                }
            }
        }
        if (wantFrozen != worldFrozen) {
            worldFrozen = wantFrozen;
        }
    }

    /**
     * Finish a transition cut short by a logout; otherwise release
     * invulnerability left on a player who is neither creative nor spectator.
     */
    public static void onJoin(ServerPlayer player) {
        State st = INTERRUPTED.remove(player.m_20148_());
        if (st != null) {
            player.m_20331_(st.wasInvulnerable);
            // If the teleport already happened, only invulnerability is restored.
            if (!st.teleported) {
                player.m_8999_(st.destLevel, st.x, st.y, st.z, st.yaw, st.pitch);
                player.m_20256_(Vec3.f_82478_);
                if (st.death) {
                    player.m_21153_(player.m_21233_());
                    Estus.refill(player);
                }
            }
            return;
        }
        // With no interrupted state, an invulnerable player who is neither creative nor spectator
        // counts as left over from a transition and is cleared.
        if (player.m_20147_() && !player.m_7500_() && !player.m_5833_()) {
            player.m_20331_(false);
            setTransit(player, false);
        }
    }

    /** Particle burst at the telegraph source plus a puff around the player. */
    private static void emitWarpSmoke(ServerPlayer player, BlockPos origin) {
        // A ServerPlayer's level is a ServerLevel, so the cast holds.
        ServerLevel level = (ServerLevel) player.m_9236_();
        double bx = origin.m_123341_() + 0.5, by = origin.m_123342_() + 0.6, bz = origin.m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123755_,
            bx, by, bz, 7, 0.4, 0.35, 0.4, 0.04);
        level.m_8767_(ParticleTypes.f_123777_,
            bx, by, bz, 5, 0.35, 0.4, 0.35, 0.03);
        level.m_8767_(ParticleTypes.f_123755_,
            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.55, 0.7, 0.55, 0.03);
    }
}
