package com.velvizo.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Server mirror of {@link SoulsJump}: which players are in the air from a dodge-jump.
 *
 * Self-healing rather than event-driven: the server starts an entry when the client
 * sends the jump ({@link SoulsJumpPayload}); the entry is cleared when the player is
 * back on the ground, gone, or past a timeout, so it can't leak. Entries are keyed by
 * UUID and aged per server tick.
 */
public final class SoulsJumps {
    private SoulsJumps() {}

    public static final double FALL_SCALE = 0.15;

    private static final Map<UUID, Integer> AIRBORNE = new HashMap<>(); // uuid -> age ticks
    /**
     * 60 ticks at 20 ticks per second.
     */
    private static final int MAX_AIR_TICKS = 60; // 3s safety net

    /** Mark {@code player} as having just jump-launched. */
    public static void start(ServerPlayer player) {
        // A repeat jump resets the age to 0.
        AIRBORNE.put(player.m_20148_(), 0);
    }

    public static boolean isJumping(Player player) {
        return AIRBORNE.containsKey(player.m_20148_());
    }

    /** Age every jump entry and clear the ones that are back on the ground. */
    public static void tickServer(MinecraftServer server) {
        // Aging runs before removal, so an entry's first check sees age 1.
        AIRBORNE.replaceAll((u, age) -> age + 1);
        AIRBORNE.entrySet().removeIf(e -> {
            // A player no longer in the list drops the entry.
            ServerPlayer sp = server.m_6846_().m_11259_(e.getKey());
            // An entry still present is removed at age 61 even if the player is airborne.
            if (sp == null || e.getValue() > MAX_AIR_TICKS) return true;
            // Give the lift-off a few ticks to actually leave the ground before the
            // grounded test can clear it.
            return e.getValue() > 3 && sp.m_20096_();
        });
    }

    /** Reset on server stop so entries don't leak across worlds. */
    public static void onServerStop() {
        AIRBORNE.clear();
    }
}
