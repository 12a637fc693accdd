package com.velvizo.combat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Victim-relative poise: an incoming attack's poise must STRICTLY EXCEED the victim's
 * poise defense to break poise. Poise defense scales with the entity's max health, so
 * large mobs resist by being big.
 */
public final class Poise {

    private Poise() {}

    /**
     * Poise defense as a fraction of max health: at 0.2 a 20-HP enemy has 4 poise and
     * a 200-HP boss has 40.
     */
    private static final float DEFENSE_PER_MAX_HEALTH = 0.2f;

    /** Knockback multiplier for a resisted hit. */
    public static final double RESISTED_KNOCKBACK_SCALE = 0.4;

    /** Stagger duration for a player, in ticks. */
    public static final int PLAYER_STAGGER_TICKS = 16;

    // ── Attack poise by attack class ──
    private static final float PROJECTILE_ATTACK_POISE = 8f;
    /**
     * At 0.2 defense per max HP, projectile 8 breaks victims under 40 max HP, light 10 under 50,
     * strong 18 under 90, heavy 24 under 120.
     */
    private static final float LIGHT_ATTACK_POISE = 10f;
    private static final float STRONG_ATTACK_POISE = 18f;
    private static final float HEAVY_ATTACK_POISE = 24f;

    /** The defender's poise defense, derived from max health. */
    public static float defense(LivingEntity victim) {
        // Uses max health, not current health, so wounding a target does not lower its poise
        // defense.
        return victim.m_21233_() * DEFENSE_PER_MAX_HEALTH;
    }

    /** STRICT exceed breaks. An attack exactly equal to the defense does not. */
    public static boolean breaks(float attackPoise, LivingEntity victim) {
        return attackPoise > defense(victim);
    }

    /** The entity's armor value, used as its armor poise. */
    public static float armorPoise(LivingEntity entity) {
        // The armor value is used unscaled as poise, so 10 armor holds against light attacks and
        // below.
        return entity.m_21230_();
    }

    /**
     * Stagger duration for a player hit by {@code attackPoise}: {@code normalTicks} if
     * armor poise holds against the attack, else {@code heavyTicks}.
     */
    public static int playerStagger(float attackPoise, LivingEntity player, int heavyTicks, int normalTicks) {
        // A tie favours the player (>=), the opposite of breaks(), where a tie favours the victim.
        return armorPoise(player) >= attackPoise ? normalTicks : heavyTicks;
    }

    /**
     * Attack poise a mob deals: projectile poise when the hit comes through another
     * entity, otherwise a tier looked up by the attacker's type.
     */
    public static float mobAttackPoise(LivingEntity attacker, DamageSource source) {
        // Hit delivered by a different entity than the attacker (a projectile).
        if (source.m_7640_() != null && source.m_7640_() != attacker) return PROJECTILE_ATTACK_POISE;
        // Only hits delivered directly by the attacker get here; any type not in the two lists
        // falls back to light poise.
        EntityType<?> type = attacker.m_6095_();
        if (type == EntityType.f_217015_ || type == EntityType.f_20518_
                || type == EntityType.f_20460_ || type == EntityType.f_20512_
                || type == EntityType.f_20456_ || type == EntityType.f_20500_) {
            return HEAVY_ATTACK_POISE;
        }
        if (type == EntityType.f_20497_ || type == EntityType.f_20493_
                || type == EntityType.f_20531_) {
            return STRONG_ATTACK_POISE;
        }
        return LIGHT_ATTACK_POISE;
    }
}
