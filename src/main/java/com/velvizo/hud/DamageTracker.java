package com.velvizo.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Tracks the local player's health for a "damage taken" bar. Keeps a delayed second value — the "chip" — pinned at
 * the pre-hit health when a hit lands, held flat for a while, then receding at a flat rate toward the current
 * health. A follow-up hit during the hold extends it once; healing past the chip snaps it up.
 */
public final class DamageTracker {
    private DamageTracker() {}

    private static final int HOLD_SINGLE = 20;  // flat ticks before the chip recedes after one clean hit (~1s @20tps)
    private static final int HOLD_COMBO = 30;   // a follow-up hit before recovery extends the window (~1.5s)
    /** Flat recede rate (~1.7s full drain of a 20-HP bar). A constant rate, not a decaying fraction. */
    private static final float RECEDE_PER_TICK = 0.6f;

    private static float health = -1f;
    private static float chip = -1f;
    private static int delay = 0;
    private static boolean combo = false;
    private static boolean unstoppable = false;

    /** Forget tracked state. */
    public static void reset() {
        // health below 0 makes the next tick reseed without a phantom chip.
        health = -1f;
        chip = -1f;
        delay = 0;
        combo = false;
        unstoppable = false;
    }

    /** Chip as a 0..1 fraction of max health, for a delayed-damage bar. */
    public static float chipFraction(float maxHealth) {
        // Returns 0 before the first sighting or with no max health. Example: chip 14 of 20 gives
        // 0.7.
        if (maxHealth <= 0f || chip < 0f) return 0f;
        float f = chip / maxHealth;
        return f < 0f ? 0f : (f > 1f ? 1f : f);
    }

    /** Advance the tracker one client tick toward the local player's health. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        // With no player the state is kept, not reset.
        if (player == null) return;

        float current = player.m_21223_();
        if (health < 0f) { // first sight: no phantom damage
            health = current;
            chip = current;
            return;
        }

        if (current < health) { // hit: trail at the pre-hit health; a hit INSIDE the window opens the combo hold
            if (!unstoppable) {
                // max() keeps the chip from dropping on a hit.
                chip = Math.max(chip, health);
                if (delay > 0) {
                    if (!combo) { combo = true; delay = HOLD_COMBO; } // extend only on the first follow-up hit
                } else {
                    combo = false;
                    delay = HOLD_SINGLE;
                }
            }
        } else if (current > chip) { // healed past the chip: snap, leaving nothing to recede
            chip = current;
            combo = false;
            unstoppable = false;
            delay = 0;
        }
        health = current;

        if (delay > 0) {
            // The hold counts down in the same tick that set it. Example: 20 to 14 HP holds 20
            // ticks, then 6 HP recedes at 0.6 per tick in 10 ticks.
            if (--delay == 0) unstoppable = true; // chip FROZEN flat until fully recovered
        } else if (chip > health) {
            chip = Math.max(health, chip - RECEDE_PER_TICK); // flat-rate recovery toward health
            // On reaching health, clear the flags so the next hit starts a fresh single hold.
            if (chip <= health) {
                chip = health;
                combo = false;
                unstoppable = false;
            }
        }
    }
}
