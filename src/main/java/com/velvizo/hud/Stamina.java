package com.velvizo.hud;

import com.velvizo.combat.FoodBuffs;
import com.velvizo.combat.Melee;
import com.velvizo.inv.EquipLoad;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * The player's stamina bar. Sprinting, jumping, blocking and one-off spends (rolls,
 * swings) drain it; it regenerates after a short delay, slower under heavy equip load.
 */
public final class Stamina {
    private Stamina() {}

    // ---------------------------------------------------------------- tuning
    /** Current maximum, re-read from the player's stats every tick. */
    private static float max = PlayerStats.DEFAULT.maxStamina();
    /**
     * Stamina lost per tick while sprinting, before the equip-load factor: 0.49 × 20 ticks/s ≈ 9.8
     * per second.
     */
    private static final float SPRINT_DRAIN = 0.49F;

    /** Stamina a jump costs (scaled by equip load). */
    private static final float JUMP_COST = 8.4F;
    /** Base empty-to-full regen time in ticks (2.2s). */
    private static final float STAMINA_FILL_TICKS_BASE = 44.0F;
    /**
     * How strongly Endurance lengthens the fill. See {@link SoulsHud#staminaBarGrowth}.
     */
    private static final float STAMINA_FILL_GROWTH = 1.5F;

    /** Ticks without regen after a jump / while sprinting. */
    private static final int REGEN_DELAY_JUMP   = 14;
    /**
     * Sprinting re-raises the cooldown every tick, so regen stays off while sprinting and resumes
     * a few ticks after it stops.
     */
    private static final int REGEN_DELAY_SPRINT = 4;
    /** Stamina required to start sprinting and to leave exhaustion. */
    private static final float SPRINT_RESUME = 8.0F;
    /** Regen lockout after hitting 0. */
    private static final int EXHAUST_DELAY = 36;
    private static final float EXHAUST_RECOVER = 8.0F;

    // ---------------------------------------------------------------- state (client-side)
    private static float stamina = PlayerStats.DEFAULT.maxStamina();

    public static float max() { return max; }

    /**
     * Ticks left before regen may run. It is raised with Math.max almost everywhere, so a shorter
     * delay never cuts a longer one short.
     */
    private static int regenCooldown = 0;
    /** Last computed full-fill time, for the dev readout. */
    private static float lastFillTicks = STAMINA_FILL_TICKS_BASE;
    /**
     * Set when the bar hits 0 (or on guard break) and cleared only once stamina climbs back to
     * SPRINT_RESUME.
     */
    private static boolean exhausted = false;
    private static boolean guardBroken = false;

    /** Ground state last tick, so a jump is charged once per takeoff (not every airborne tick). */
    private static boolean wasOnGround = true;

    /** Stamina requested by {@link #requestSpend} this tick, deducted in {@link #tick}. */
    private static float pendingSpend = 0.0F;
    /**
     * Largest chip hold (ticks) requested by {@link #requestSpend} this tick; 0 means the
     * spend doesn't arm the chip marker.
     */
    private static int pendingChipHold = 0;

    /** Chip hold after a sword swing (~1.5s), an axe swing (~2s) and a jump (~1s). */
    public static final int CHIP_HOLD_SWORD = 30;
    public static final int CHIP_HOLD_AXE = 40;
    private static final int CHIP_HOLD_JUMP  = 20;

    // ---------------------------------------------------------------- chip marker
    /** The "lost stamina" marker — shows a discrete drain, then recedes to the real bar. */
    private static float chip = PlayerStats.DEFAULT.maxStamina();
    private static int chipDelay = 0;          // ticks until the chip starts receding
    private static boolean chipArmed = false;  // a spend is animating
    private static final float CHIP_RECEDE = 6.0F; // stamina/tick the marker pulls back to the bar

    /**
     * Restores a full bar at the default cap. The stats-derived cap is read again on the next
     * tick.
     */
    public static void reset() {
        max = PlayerStats.DEFAULT.maxStamina();
        stamina = max;
        chip = stamina;
        regenCooldown = 0;
        exhausted = false;
        guardBroken = false;
        wasOnGround = true;
        pendingSpend = 0.0F;
        pendingChipHold = 0;
        chipDelay = 0;
        chipArmed = false;
    }

    // ---------------------------------------------------------------- read / act
    public static float fraction() { return stamina / max; }
    /** The chip marker's fraction of the bar. */
    public static float chipFraction() { return chip / max; }

    public static boolean isEmpty()     { return stamina <= 0.0F; }
    public static boolean isExhausted() { return exhausted; }
    public static boolean isGuardBroken() { return guardBroken; }

    /** Sprinting is allowed only with enough stamina, and never while exhausted. */
    public static boolean canStartSprint() {
        return stamina >= SPRINT_RESUME && !exhausted;
    }

    // ---------------------------------------------------------------- dev-readout taps
    /** Ticks until regen resumes, for the dev readout. */
    public static int debugRegenCooldown() { return regenCooldown; }
    /** The current full-refill time in ticks, for the dev readout. */
    public static float debugFillTicks() { return lastFillTicks; }

    /** Hold off regeneration for at least {@code ticks} ticks. */
    public static void pauseRegen(int ticks) {
        // Only ever lengthens the current lockout, never shortens it.
        regenCooldown = Math.max(regenCooldown, ticks);
    }

    /**
     * Queue a one-off stamina spend, deducted (scaled by equip load) on the next tick.
     * A positive {@code chipHoldTicks} arms the chip marker with that hold.
     */
    public static void requestSpend(float amount, int chipHoldTicks) {
        // Non-positive amounts are ignored. Several spends in one tick add up, and the longest
        // chip hold wins.
        if (amount <= 0.0F) return;
        pendingSpend += amount;
        if (chipHoldTicks > 0) pendingChipHold = Math.max(pendingChipHold, chipHoldTicks);
    }

    /**
     * A blocked hit: drains stamina by the blocked damage, scaled by Endurance, and stalls
     * regen. {@code forceGuardBreak}, or a cost at or above the current bar, breaks the guard.
     */
    public static void onBlock(float blockedDamage, boolean forceGuardBreak) {
        // The player may be absent. The drain then uses Endurance 10, and guardBreak skips the
        // player-side effects.
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (forceGuardBreak) { guardBreak(local); return; }
        // A forced break runs before this check, so it applies whatever damage is passed.
        if (!Float.isFinite(blockedDamage) || blockedDamage <= 0.0F) return;
        // Higher Endurance makes each block cheaper, within [0.5x, 1.4x].
        int endurance = local != null ? Stats.getOrDefault(local).endurance() : PlayerStats.BASE_ATTR;
        // Endurance 10 or lower gives 1.4x, and the 0.5x floor is reached at 85. Example: 4 damage
        // at Endurance 30 costs 4 × 2.5 × 1.16 = 11.6.
        float endMult = clamp(1.4F - (endurance - PlayerStats.BASE_ATTR) * 0.012F,
                0.5F, 1.4F);
        float effective = blockedDamage * BLOCK_COST_PER_DAMAGE * endMult;
        // Uses >= so a block costing exactly the remaining bar breaks the guard instead of leaving
        // it at 0.
        if (effective >= stamina) { guardBreak(local); return; }
        // Show the drained chunk on the chip marker.
        float prevBar = stamina;
        stamina -= effective;
        // Keeps the higher of the marker and the pre-block bar, so back-to-back blocks show their
        // combined drop.
        chip = Math.max(chip, prevBar);
        // Restarts the hold on every block, even while the marker is already animating. The tick
        // path never does that.
        chipDelay = CHIP_HOLD_SWORD;
        chipArmed = true;
        // Repeated blocking stalls regen so it visibly drains.
        regenCooldown = Math.max(regenCooldown, BLOCK_REGEN_DELAY);
    }

    /**
     * Guard break: empties the bar and the chip, forces exhaustion with a long regen
     * lockout, releases the item in use and plays the clash sound.
     */
    private static void guardBreak(LocalPlayer local) {
        guardBroken = true;
        stamina = 0.0F;
        chip = 0.0F;
        chipArmed = false;
        exhausted = true;
        // Assigned, not maxed. Because exhausted is already true, tick will not replace these 50
        // ticks with EXHAUST_DELAY.
        regenCooldown = GUARD_BREAK_DELAY;
        if (local != null) {
            MultiPlayerGameMode gm = Minecraft.m_91087_().f_91072_;
            if (gm != null) gm.m_105277_(local);
            local.m_9236_().m_7785_(local.m_20185_(), local.m_20186_(), local.m_20189_(),
                    VelviZoSounds.CLASH, SoundSource.PLAYERS,
                    1.0F * MsAudio.volume(), 0.8F, false);
        }
    }

    /** Stamina per point of blocked damage, before the Endurance factor. */
    private static final float BLOCK_COST_PER_DAMAGE = 2.5F;
    /** Ticks of regen stall after blocking. */
    private static final int BLOCK_REGEN_DELAY = 12;
    /**
     * 2.5 s at 20 ticks/s.
     */
    private static final int GUARD_BREAK_DELAY = 50;

    // ---------------------------------------------------------------- tick
    public static void tick(Minecraft mc) {
        LocalPlayer local = mc.f_91074_;
        // With no player nothing advances, including the ground state used for jump detection.
        if (local == null) return;

        // The cap comes from the player's stats, so it follows a respec the next tick.
        PlayerStats stats = Stats.getOrDefault(local);
        // Read before any spend or regen so this tick's clamp uses the current cap.
        max = stats.maxStamina();

        // Heavier equip load makes actions cost more and regen slower.
        float costMul = 1.0F, regenMul = 1.0F;
        // Example: under OVER a jump costs 8.4 × 2 = 16.8, and regen runs at 0.4x.
        switch (EquipLoad.tier(local)) {
            case FAT -> { costMul = 1.5F; regenMul = 0.6F; }
            case OVER -> { costMul = 2.0F; regenMul = 0.4F; }
            default -> { }
        }
        // Fill time grows with Endurance.
        float fillTicks = STAMINA_FILL_TICKS_BASE
                * (1.0F + STAMINA_FILL_GROWTH * SoulsHud.staminaBarGrowth(stats.endurance()));
        lastFillTicks = fillTicks;

        // Bar level before this tick's drains. The chip marker shows the drop from here.
        float prev = stamina;
        int nextDelay = 0;
        int heldChipHold = 0;
        boolean discrete = false;

        if (pendingSpend > 0.0F) {                       // queued one-off spends
            // May overdraw below 0. The clamp further down brings it back to 0 and triggers
            // exhaustion.
            stamina -= pendingSpend * costMul;
            pendingSpend = 0.0F;
            if (pendingChipHold > 0) {                   // this spend arms the chip marker
                discrete = true;
                heldChipHold = Math.max(heldChipHold, pendingChipHold);
                pendingChipHold = 0;
            }
        }
        // Sprint drains only if stamina is left after this tick's queued spends.
        if (local.m_20142_() && stamina > 0.0F) {
            stamina -= SPRINT_DRAIN * costMul;
            nextDelay = Math.max(nextDelay, REGEN_DELAY_SPRINT);
        }

        // Jumping drains stamina: charged once, the tick the player leaves the ground with
        // upward velocity. Walking off a ledge has none, so it is free.
        boolean onGround = local.m_20096_();
        // Requires upward velocity on the takeoff tick, so leaving the ground without a jump costs
        // nothing. A souls jump has paid its own cost.
        if (wasOnGround && !onGround && local.m_20184_().f_82480_ > 0 && !com.velvizo.combat.SoulsJump.active()) {
            stamina -= JUMP_COST * costMul;
            nextDelay = Math.max(nextDelay, REGEN_DELAY_JUMP);
            discrete = true;
            heldChipHold = Math.max(heldChipHold, CHIP_HOLD_JUMP);
        }
        // Updated every tick so the jump charge needs a fresh landing before it can fire again.
        wasOnGround = onGround;

        // Regen stays paused while a melee action is in progress.
        boolean swingBusy = Melee.isBusy();

        if (stamina <= 0.0F) {
            stamina = 0.0F;
            // Guarded so the 36-tick penalty is set once on hitting 0, not re-armed every tick
            // while empty.
            if (!exhausted) {
                exhausted = true;
                regenCooldown = EXHAUST_DELAY;   // a penalty before regen begins again
            }
        } else {
            // Skipped while empty so sprint and jump delays cannot stack onto the exhaustion
            // lockout.
            if (nextDelay > 0) regenCooldown = Math.max(regenCooldown, nextDelay);
            // One tick is enough. It is counted down just below in this same tick, which skips
            // regen for each busy tick only.
            if (swingBusy) regenCooldown = Math.max(regenCooldown, 1);
        }

        // Regen: fills the bar in fillTicks, slowed by equip load and scaled by food buffs;
        // none while blocking.
        if (regenCooldown > 0) {
            // A tick spent counting down gets no regen.
            regenCooldown--;
        } else if (stamina < max && !local.m_21254_()) {
            // Per-tick gain is max / fillTicks. Example: a cap of 100 with 44 fill ticks gives
            // about 2.27 per tick, or 1.36 under FAT.
            stamina += (max / fillTicks) * regenMul * FoodBuffs.staminaRegenMultiplier(local);
        }

        // Keep the bar within [0, max]; a lowered cap pulls it down.
        stamina = clamp(stamina, 0.0F, max);

        // Exhaustion ends at the sprint-resume threshold; guard break at 10% of the bar.
        if (exhausted && stamina >= SPRINT_RESUME) exhausted = false;
        // Example: with a cap of 100 the guard recovers at 10 stamina, while exhaustion already
        // ends at 8.
        if (guardBroken && stamina >= max * 0.10F) guardBroken = false;

        // Stop sprinting once the bar is empty.
        if (stamina <= 0.0F && local.m_20142_()) {
            local.m_6858_(false);
        }

        // Chip marker: a discrete spend leaves the previous level showing, holds, then
        // recedes to the bar; otherwise the marker follows the bar.
        if (discrete && !chipArmed) {
            // A spend while the marker is still armed does not restart its hold. The marker keeps
            // its higher level and recedes to the new bar.
            chip = Math.max(chip, prev);
            chipDelay = heldChipHold > 0 ? heldChipHold : CHIP_HOLD_JUMP;
            chipArmed = true;
        }
        if (chipArmed) {
            if (chipDelay > 0) {
                chipDelay--;
            } else {
                // Example: a 30-point drop recedes over 5 ticks once the hold runs out.
                chip = Math.max(stamina, chip - CHIP_RECEDE);   // recede toward the bar
                if (chip <= stamina) chipArmed = false;         // landed — ready for the next spend
            }
        } else {
            // Without a discrete spend the marker tracks the bar, so continuous drain and regen
            // show no chip.
            chip = stamina;
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
