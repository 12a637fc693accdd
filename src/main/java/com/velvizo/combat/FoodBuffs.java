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
 * Timed food combat buffs. Each buff ticks down on a persistent attachment
 * synced to its player; the rest of the combat engine reads
 * {@link #defenseActive} / {@link #regenActive} / {@link #staminaActive} /
 * {@link #damageActive} to scale defense, HP regen, stamina regen, and
 * outgoing damage.
 */
public final class FoodBuffs {
    private FoodBuffs() {}

    /** Defense buff strength (+50%).
     *  Regen is +1 HP every {@value #REGEN_PERIOD} ticks; stamina regens 2x; damage is +{@value #DAMAGE_BONUS}. */
    public static final float DEFENSE_BONUS = 0.50F;
    public static final float DAMAGE_BONUS  = 0.40F;   // outgoing damage bonus
    public static final float STAMINA_REGEN_MULT = 2.0F; // double stamina regen
    public static final int REGEN_PERIOD = 40;          // ticks between regen heals
    public static final float REGEN_HEAL_HP = 1.0F;

    /**
     * Each timer is saved with the player and synced only to that player. 0 means inactive.
     */
    private static AttachmentType<Integer> timer(String id) {
        return AttachmentRegistry.<Integer>builder()
            .initializer(() -> 0)
            .persistent(Codec.INT)
            .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", id));
    }

    /**
     * These ids are the saved keys, so renaming one loses stored timers.
     */
    public static final AttachmentType<Integer> DEFENSE = timer("food_defense");
    public static final AttachmentType<Integer> REGEN   = timer("food_regen");
    public static final AttachmentType<Integer> STAMINA = timer("food_stamina");
    public static final AttachmentType<Integer> DAMAGE  = timer("food_damage");

    /** Static-init touch so the attachments register before they are read. */
    public static void init() {}

    private static int ticks(Player p, AttachmentType<Integer> t) { return ((AttachmentTarget) p).getAttachedOrElse(t, 0); }
    /**
     * Negative durations store 0. Grant overwrites the timer, so a shorter grant cuts a running
     * buff short.
     */
    private static void set(Player p, AttachmentType<Integer> t, int v) { ((AttachmentTarget) p).setAttached(t, Math.max(0, v)); }

    /** GRANT a buff: set its timer to the given duration. */
    public static void grant(Player p, AttachmentType<Integer> t, int duration) {
        set(p, t, duration);
    }

    public static boolean defenseActive(Player p) { return ticks(p, DEFENSE) > 0; }
    public static boolean regenActive(Player p)   { return ticks(p, REGEN) > 0; }
    public static boolean staminaActive(Player p) { return ticks(p, STAMINA) > 0; }
    public static boolean damageActive(Player p)  { return ticks(p, DAMAGE) > 0; }

    public static int defenseTicks(Player p) { return ticks(p, DEFENSE); }
    public static int regenTicks(Player p)   { return ticks(p, REGEN); }
    public static int staminaTicks(Player p) { return ticks(p, STAMINA); }
    public static int damageTicks(Player p)  { return ticks(p, DAMAGE); }

    /** Defense multiplier from the defense buff (1.0 when inactive). */
    public static float defenseMultiplier(Player p) { return defenseActive(p) ? 1.0F + DEFENSE_BONUS : 1.0F; }
    /** Outgoing-damage multiplier from the damage buff (1.0 when inactive). */
    public static float damageMultiplier(Player p)  { return damageActive(p)  ? 1.0F + DAMAGE_BONUS  : 1.0F; }
    /** Stamina-regen multiplier from the stamina buff (1.0 when inactive). */
    public static float staminaRegenMultiplier(Player p) { return staminaActive(p) ? STAMINA_REGEN_MULT : 1.0F; }

    /** Tick the timers down; heal steadily while regenerating. */
    public static void tick(ServerPlayer p) {
        // Each call removes one tick. A timer already at 0 stays at 0.
        decay(p, DEFENSE);
        decay(p, STAMINA);
        decay(p, DAMAGE);
        // The heal check uses the count before decrementing. A 200-tick grant heals at 200, 160,
        // 120, 80 and 40 (five heals), while a 50-tick grant heals only at 40.
        int r = ticks(p, REGEN);
        if (r > 0) {
            if (r % REGEN_PERIOD == 0) {
                // At full health the heal is skipped, but the timer still counts down.
                if (p.m_21223_() < p.m_21233_()) p.m_5634_(REGEN_HEAL_HP);
            }
            set(p, REGEN, r - 1);
        }
    }

    private static void decay(ServerPlayer p, AttachmentType<Integer> t) {
        int v = ticks(p, t);
        if (v > 0 ) set(p, t, v - 1);
    }
}
