package com.velvizo.combat;

import com.velvizo.compat.Attrib;
import com.velvizo.stats.Stats;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Scales hostile mobs in the Nether / End by adding modifiers when they enter the
 * level, and rolls an elite upgrade when a player is nearby.
 */
public final class MobScaling {

    private MobScaling() {}

    private static final ResourceLocation HP_MOD   = new ResourceLocation("velvizo", "dimension_hp");
    private static final ResourceLocation DMG_MOD  = new ResourceLocation("velvizo", "dimension_damage");

    /** Elite treatment: +50% HP, +30% damage. */
    private static final ResourceLocation ELITE_HP_MOD    = new ResourceLocation("velvizo", "elite_hp");
    private static final ResourceLocation ELITE_DMG_MOD   = new ResourceLocation("velvizo", "elite_damage");
    private static final ResourceLocation ELITE_SCALE_MOD = new ResourceLocation("velvizo", "elite_scale");

    /** Tag on already-rolled mobs so onLoad runs each mob exactly once. */
    private static final String SCALED_TAG = "velvizo_scaled";

    private static final float NETHER_HP  = 2.0f;
    private static final float NETHER_DMG = 2.0f;
    private static final float END_HP     = 2.0f;
    private static final float END_DMG    = 2.0f;

    private static final float ELITE_HP   = 1.5f;
    private static final float ELITE_DMG  = 1.30f;
    private static final float ELITE_SCALE = 1.3f;
    private static final int   ELITE_LEVEL_START = 15;
    private static final float ELITE_PER_LEVEL   = 0.005f;
    private static final float ELITE_CHANCE_CAP  = 0.30f;
    /** Elite rolls need a player within this many blocks of the mob. */
    private static final double ELITE_PLAYER_RADIUS = 128.0;

    /** Called when a mob is added to a server level. */
    public static void onLoad(Entity entity, ServerLevel level) {
        if (!(entity instanceof Mob mob)) return;
        if (!(mob instanceof Enemy)) return;

        EntityType<?> type = mob.m_6095_();
        // These three types are never scaled and never rolled for elite.
        if (type == EntityType.f_20565_ || type == EntityType.f_20496_) return;
        if (type == EntityType.f_20453_) return;

        // Tag the mob; if it was already tagged it has been rolled before, so skip.
        if (!mob.m_20049_(SCALED_TAG)) return;

        // The tag is already set by this point, so a mob that loads with no player in range never
        // gets another elite roll.
        boolean grewHp = false;

        ResourceKey<Level> dim = level.m_46472_();
        if (dim == Level.f_46429_) {
            // MULTIPLY_TOTAL modifiers stack multiplicatively: a Nether elite gets (1 + 1.0) × (1
            // + 0.5) = 3× base health, so 20 becomes 60, and 2.0 × 1.3 = 2.6× damage.
            apply(mob, Attributes.f_22276_,   NETHER_HP,  HP_MOD);
            apply(mob, Attributes.f_22281_, NETHER_DMG, DMG_MOD);
            grewHp = true;
        } else if (dim == Level.f_46430_) {
            apply(mob, Attributes.f_22276_,   END_HP,  HP_MOD);
            apply(mob, Attributes.f_22281_, END_DMG, DMG_MOD);
            grewHp = true;
        }

        // Elite roll: only with a player nearby; the chance scales with that player's level.
        Player near = level.m_45930_(mob, ELITE_PLAYER_RADIUS);
        // The elite chance comes from the nearest player's level, not from the mob or the
        // dimension.
        if (near != null && mob.m_217043_().m_188501_() < eliteChance(Stats.getOrDefault(near).derivedLevel())) {
            apply(mob, Attributes.f_22276_,  ELITE_HP,  ELITE_HP_MOD);
            apply(mob, Attributes.f_22281_, ELITE_DMG, ELITE_DMG_MOD);
            grewHp = true;
        }

        // Raising max_health doesn't top up current health, so fill to the new max.
        if (grewHp) mob.m_21153_(mob.m_21233_());
    }

    /**
     * Elite spawn chance for a given player derived-level. Steps 0.5% per level above
     * {@link #ELITE_LEVEL_START} and caps at {@link #ELITE_CHANCE_CAP}, reached at L75.
     */
    public static float eliteChance(int playerLevel) {
        // Level 15 or below gives 0, level 35 gives 0.10, level 75 and above gives the 0.30 cap.
        float c = (playerLevel - ELITE_LEVEL_START) * ELITE_PER_LEVEL;
        return Math.max(0f, Math.min(ELITE_CHANCE_CAP, c));
    }

    private static void apply(LivingEntity mob, Attribute attr, float mul, ResourceLocation id) {
        AttributeInstance inst = mob.m_21051_(attr);
        // A mob without this attribute is left unchanged for it.
        if (inst == null) return;
        // Removing any modifier under this id first keeps at most one per id on the attribute.
        inst.m_22120_(Attrib.uuid(id));
        inst.m_22125_(Attrib.modifier(id, mul - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
