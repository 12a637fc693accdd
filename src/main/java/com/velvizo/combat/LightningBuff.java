package com.velvizo.combat;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * "Lightning Weapon" — a timed buff that flat-adds to attack rating. Server-authoritative:
 * the timer is a player attachment (persistent + synced to its owner), ticked here.
 */
public final class LightningBuff {

    private LightningBuff() {}

    /** Flat attack-rating added while active. */
    public static final float BONUS_AR = 3.0f;
    /** Default duration in ticks (20/sec). */
    public static final int DURATION = 20 * 60;

    /**
     * Starts at 0 (inactive) and is saved with the player; sync goes only to the owning player's
     * client, so other clients never see this timer.
     */
    public static final AttachmentType<Integer> TICKS = AttachmentRegistry.<Integer>builder()
            .initializer(() -> 0)
            .persistent(Codec.INT)
            .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "lightning_ticks"));

    /**
     * Empty on purpose: calling it loads the class, which runs the TICKS registration above.
     */
    public static void init() {}

    public static int ticks(Player p) {
        return ((AttachmentTarget) p).getAttachedOrElse(TICKS, 0);
    }

    public static boolean isActive(Player p) {
        return ticks(p) > 0;
    }

    /** Set the buff to exactly {@code d} ticks remaining (clamped at 0). */
    public static void set(Player p, int d) {
        ((AttachmentTarget) p).setAttached(TICKS, Math.max(0, d));
    }

    /** The flat AR bonus currently granted (0 when inactive). */
    public static float bonusAr(Player p) {
        return isActive(p) ? BONUS_AR : 0.0f;
    }

    /** The flat AR the buff displays as. */
    public static int bonusDisplay() {
        return Math.round(150.0f);
    }

    /** Server-side tick: counts the timer down. */
    public static void tick(ServerPlayer p) {
        int t = ticks(p);
        // Stops at 0, so an inactive player's attachment is never rewritten; a DURATION of 1200
        // ticks counts down over one minute.
        if (t > 0) set(p, t - 1);
    }
}
