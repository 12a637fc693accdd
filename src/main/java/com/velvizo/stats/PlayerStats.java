package com.velvizo.stats;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

/**
 * The player's RPG progression. An immutable value snapshot stored wholesale as a single
 * {@linkplain Stats#STATS attachment}; mutate it through the {@code with*} helpers, which
 * return a new instance.
 */
public record PlayerStats(long souls, int level, int vitality, int endurance,
                          int strength, int dexterity) {

    /** A fresh character's value for every attribute. */
    public static final int BASE_ATTR = 10;

    /** Baseline stamina pool before any Endurance is invested. */
    private static final float BASE_STAMINA = 50.0f;

    /** Stamina gained per point of Endurance above the base. */
    private static final float STAMINA_PER_ENDURANCE = 5.0f;

    /** Divisor converting displayed HP into max-health hit points. */
    public static final int HP_DISPLAY_SCALE = 50;

    public static final PlayerStats DEFAULT = new PlayerStats(0, 1, BASE_ATTR, BASE_ATTR, BASE_ATTR, BASE_ATTR);

    public static final Codec<PlayerStats> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("souls").forGetter(PlayerStats::souls),
            Codec.INT.fieldOf("level").forGetter(PlayerStats::level),
            Codec.INT.fieldOf("vitality").forGetter(PlayerStats::vitality),
            Codec.INT.fieldOf("endurance").forGetter(PlayerStats::endurance),
            Codec.INT.fieldOf("strength").forGetter(PlayerStats::strength),
            Codec.INT.fieldOf("dexterity").forGetter(PlayerStats::dexterity)
    ).apply(i, PlayerStats::new));

    public static final StreamCodec<ByteBuf, PlayerStats> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, PlayerStats::souls,
            ByteBufCodecs.VAR_INT, PlayerStats::level,
            ByteBufCodecs.VAR_INT, PlayerStats::vitality,
            ByteBufCodecs.VAR_INT, PlayerStats::endurance,
            ByteBufCodecs.VAR_INT, PlayerStats::strength,
            ByteBufCodecs.VAR_INT, PlayerStats::dexterity,
            PlayerStats::new
    );

    /** Baseline equip load before any Endurance is invested. */
    private static final float BASE_EQUIP_LOAD = 50.0f;

    /** Equip load gained per point of Endurance above the base. */
    private static final float EQUIP_LOAD_PER_ENDURANCE = 1.12f;

    // ---- Derivations ----

    /** Maximum health in hit points: {@link #displayHp()} divided by {@link #HP_DISPLAY_SCALE}. */
    public float maxHealthHp() {
        return displayHp() / HP_DISPLAY_SCALE;
    }

    /**
     * Vitality → displayed HP, piecewise linear: 500 at Vitality 10, 1661 at 30, 2590 at 50.
     * Vitality is clamped to 10..99. Pure.
     */
    public float displayHp() {
        int v = Math.max(BASE_ATTR, Math.min(99, vitality));
        if (v <= 30) {
            return 500f + (v - BASE_ATTR) * 58.05f;     // V10 -> V30
        }
        if (v <= 50) {
            return 1661f + (v - 30) * 46.45f;           // V30 -> V50
        }
        return 2590f + (v - 50) * 18.57f;               // V50 -> V99
    }

    /** Stamina pool from Endurance alone: {@code 50 + (END − 10) × 5}, END clamped to 10..99. Pure. */
    public float maxStamina() {
        int e = Math.max(BASE_ATTR, Math.min(99, endurance));
        return BASE_STAMINA + (e - BASE_ATTR) * STAMINA_PER_ENDURANCE;
    }

    /** Equip-load ceiling from Endurance alone: {@code 50 + (END − 10) × 1.12}, END clamped to 10..99. Pure. */
    public float maxEquipLoad() {
        int e = Math.max(BASE_ATTR, Math.min(99, endurance));
        return BASE_EQUIP_LOAD + (e - BASE_ATTR) * EQUIP_LOAD_PER_ENDURANCE;
    }

    /** Mining-speed multiplier from Strength: steepest up to 30, gentler to 50, flattest after. Pure. */
    public float miningSpeedMultiplier() {
        int s = Math.max(BASE_ATTR, Math.min(99, strength));
        if (s <= 30) {
            return 1.0f + (s - BASE_ATTR) * 0.04f;      // 1.0x -> 1.8x
        } else if (s <= 50) {
            return 1.8f + (s - 30) * 0.02f;             // 1.8x -> 2.2x
        } else {
            return 2.2f + (s - 50) * 0.01f;             // 2.2x -> ~2.7x at 99
        }
    }

    // ---- Immutable updaters (records have no setters) ----

    /** Returns a copy with the given soul balance. */
    public PlayerStats withSouls(long s) {
        return new PlayerStats(s, level, vitality, endurance, strength, dexterity);
    }

    /** Returns a copy with an absolute Vitality value. */
    public PlayerStats withVitality(int v) {
        return new PlayerStats(souls, level, v, endurance, strength, dexterity);
    }

    public PlayerStats withEndurance(int e) {
        return new PlayerStats(souls, level, vitality, e, strength, dexterity);
    }

    public PlayerStats withStrength(int s) {
        return new PlayerStats(souls, level, vitality, endurance, s, dexterity);
    }

    public PlayerStats withDexterity(int d) {
        return new PlayerStats(souls, level, vitality, endurance, strength, d);
    }

    // ---- Character level (level-up system) ----

    /** Soul costs to reach character levels 2..11; a cubic takes over past that. */
    private static final long[] DS1_EARLY_COSTS = {673, 690, 707, 724, 741, 758, 775, 793, 811, 829};

    /** The character level implied by the attribute spread: {@code 1 + Σ (attribute − 10)}. Pure. */
    public int derivedLevel() {
        return 1 + (vitality - BASE_ATTR) + (endurance - BASE_ATTR)
                + (strength - BASE_ATTR) + (dexterity - BASE_ATTR);
    }

    /** Souls to raise a character from {@code level} to {@code level + 1}: table first, then a cubic. Pure. */
    public static long soulCostForLevel(int level) {
        int next = level + 1;
        if (next < 2) {
            return DS1_EARLY_COSTS[0];
        }
        int idx = next - 2;
        if (idx < DS1_EARLY_COSTS.length) {
            return DS1_EARLY_COSTS[idx];
        }
        double n = next;
        return Math.round(0.02 * n * n * n + 3.06 * n * n + 105.6 * n - 895.0);
    }

    /** Total soul cost to add the given deltas, each level walked at its own rising rate. Pure. */
    public long levelUpCost(int dVit, int dEnd, int dStr, int dDex) {
        int totalPoints = dVit + dEnd + dStr + dDex;
        long cost = 0;
        int level = derivedLevel();
        // Each point costs the rate of the level it is bought at.
        for (int i = 0; i < totalPoints; i++) {
            cost += soulCostForLevel(level + i);
        }
        return cost;
    }

    /** Returns a copy with the deltas applied, the character level re-derived from the new
     *  spread, and {@code cost} souls deducted (clamped at zero). Pure. */
    public PlayerStats applyLevelUp(int dVit, int dEnd, int dStr, int dDex, long cost) {
        int v = vitality + dVit, e = endurance + dEnd, s = strength + dStr, d = dexterity + dDex;
        int lvl = 1 + (v - BASE_ATTR) + (e - BASE_ATTR) + (s - BASE_ATTR) + (d - BASE_ATTR);
        return new PlayerStats(Math.max(0, souls - cost), lvl, v, e, s, d);
    }
}
