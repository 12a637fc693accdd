package com.velvizo.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Replaces the vanilla poison and wither damage ticks with a steady per-tick
 * health drain.
 */
public final class Afflictions {
    private Afflictions() {}

    /** Set while the wither drain deals its own final hit. */
    private static boolean finishing;

    /** True if this tick of damage is an affliction that should be cancelled for this player. */
    public static boolean cancelsTick(ServerPlayer player, DamageSource source) {
        // Each check also requires the matching effect to still be active, so a damage tick that
        // arrives after the effect has ended is not cancelled.
        if (finishing || source.m_7639_() != null) return false;    // only ticks without an attacker (not hits)
        if (source.m_276093_(DamageTypes.f_268515_) && player.m_21023_(MobEffects.f_19614_)) return true;   // poison
        return source.m_276093_(DamageTypes.f_268493_) && player.m_21023_(MobEffects.f_19615_);            // wither
    }

    /** Per-tick drain for the two afflictions. */
    public static void tick(ServerPlayer player) {
        // Poison: drains health but stops at 1 HP (0.8 HP/sec at level I, faster with higher amplifiers).
        MobEffectInstance poison = player.m_21124_(MobEffects.f_19614_);
        if (poison != null) {
            // Drain per tick is 1 divided by a period that halves with each amplifier level.
            // Amplifier 0 gives 1/25 = 0.04, amplifier 1 gives 1/12, and amplifier 5 and above
            // give 1 per tick.
            float amount = 1.0F / Math.max(1, 25 >> poison.m_19564_());             // ticks() = max(1, 25>>amp)
            float next = player.m_21223_() - amount;
            // The comparison is strict, so a result of exactly 1.0 falls through and sets 1. At 1
            // HP or below, poison changes nothing.
            if (next > 1.0F) player.m_21153_(next);
            else if (player.m_21223_() > 1.0F) player.m_21153_(1.0F);               // floor HP at 1
        }
        // Wither: drains health (0.5 HP/sec at level I, faster with higher amplifiers) and deals damage once it runs out.
        MobEffectInstance wither = player.m_21124_(MobEffects.f_19615_);
        if (wither != null) {
            // Amplifier 0 gives 1/40 = 0.025 per tick, amplifier 1 gives 1/20, and amplifier 6 and
            // above give 1 per tick.
            float amount = 1.0F / Math.max(1, 40 >> wither.m_19564_());             // ticks() = max(1, 40>>amp)
            float next = player.m_21223_() - amount;
            // Once the drain would leave 0.5 or less, health is no longer set directly. A 1.0
            // damage call is made each tick instead.
            if (next > 0.5F) player.m_21153_(next);
            else {
                // The drain's own final hit must not be cancelled by cancelsTick.
                finishing = true;
                try {
                    player.m_6469_(player.m_269291_().m_269251_(), 1.0F);
                } finally {
                    finishing = false;
                }
            }
        }
    }
}
