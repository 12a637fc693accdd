package com.velvizo.stats;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Stats {
    private Stats() {}

    /** Persisted progression attachment. */
    public static final AttachmentType<PlayerStats> STATS = AttachmentRegistry.<PlayerStats>builder()
            .initializer(() -> PlayerStats.DEFAULT)
            .persistent(PlayerStats.CODEC)
            .copyOnDeath()
            .syncWith(PlayerStats.STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "player_stats"));

    /**
     * Stagger meter, in ticks. Not persisted, so it resets on reconnect; synced to the
     * owning client.
     */
    public static final AttachmentType<Integer> STAGGER = AttachmentRegistry.<Integer>builder()
            .initializer(() -> 0)
            .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "player_stagger"));

    /**
     * The save-schema version a player's {@link #STATS} were last saved under. Its initializer
     * is the current version. Persisted and kept across death, never synced.
     */
    public static final int CURRENT_SAVE_VERSION = 2;

    public static final AttachmentType<Integer> SAVE_VERSION = AttachmentRegistry.<Integer>builder()
            .initializer(() -> CURRENT_SAVE_VERSION)
            .persistent(Codec.INT)
            .copyOnDeath()
            .buildAndRegister(new ResourceLocation("velvizo", "save_version"));

    /** Stamps a player's stats as current-version. */
    public static void stampSaveVersion(ServerPlayer player) {
        ((AttachmentTarget) player).setAttached(SAVE_VERSION, CURRENT_SAVE_VERSION);
    }

    /** Force-load the class so its static init registers the attachments. */
    public static void init() {}

    public static PlayerStats get(Player player) {
        return ((AttachmentTarget) player).getAttachedOrCreate(STATS);
    }

    /**
     * Read-only accessor that never creates the STATS attachment; returns
     * {@link PlayerStats#DEFAULT} when none is attached.
     */
    public static PlayerStats getOrDefault(Player player) {
        return ((AttachmentTarget) player).getAttachedOrElse(STATS, PlayerStats.DEFAULT);
    }

    public static void set(Player player, PlayerStats stats) {
        ((AttachmentTarget) player).setAttached(STATS, stats);
    }

    /**
     * Adds souls to a player (negative amounts subtract), clamping the balance at zero.
     */
    public static void awardSouls(Player player, long amount) {
        PlayerStats s = get(player);
        long next = Math.max(0, s.souls() + amount);
        set(player, s.withSouls(next));
    }

    public static int getStagger(Player player) {
        return ((AttachmentTarget) player).getAttachedOrElse(STAGGER, 0);
    }

    public static void setStagger(Player player, int ticks) {
        ((AttachmentTarget) player).setAttached(STAGGER, ticks);
    }
}
