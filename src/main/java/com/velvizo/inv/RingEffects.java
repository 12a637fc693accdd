package com.velvizo.inv;

import com.velvizo.compat.Attrib;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Passive effects of the rings worn in the two ring slots (equipment indices
 * 15..16). Wearing the same ring in both slots gives no extra effect.
 */
public final class RingEffects {
    private RingEffects() {}

    /** True when the player wears {@code ring} in either of the two ring slots. */
    public static boolean isWorn(Player player, Item ring) {
        // The ring slots are equipment indices 15 and 16 (17 is exclusive). Both are checked so a
        // ring counts in either slot, and a pair of the same ring still counts once.
        List<ItemStack> equipped = Equipment.get(player);
        for (int i = Equipment.RING; i < Equipment.SIZE; i++) {
            ItemStack stack = equipped.get(i);
            if (!stack.m_41619_() && stack.m_41720_() == ring) return true;
        }
        return false;
    }

    /** Silver Serpent Ring: +50% souls. */
    public static float soulGainMultiplier(Player player) {
        return isWorn(player, VelviZoItems.SILVER_SERPENT_RING) ? 1.5f : 1.0f;
    }

    /** Cat Ring is equipped: falls are softened. */
    public static boolean fallSoftened(Player player) {
        return isWorn(player, VelviZoItems.CAT_RING);
    }

    /** Gravel Ring is equipped: +50% equip load. */
    public static float equipLoadMultiplier(Player player) {
        return isWorn(player, VelviZoItems.GRAVEL_RING) ? GRAVEL_LOAD_MULT : 1.0f;
    }

    /** Flat bonus defense from the Ironskin Ring. */
    public static float bonusDefense(Player player) {
        return isWorn(player, VelviZoItems.IRONSKIN_RING) ? IRONSKIN_DEFENSE : 0.0f;
    }

    /** Flat +7 strength from the Champion Ring. */
    public static int bonusStrength(Player player) {
        return isWorn(player, VelviZoItems.CHAMPION_RING) ? CHAMPION_STAT_BONUS : 0;
    }

    /** Flat +7 dexterity from the Champion Ring. */
    public static int bonusDexterity(Player player) {
        return isWorn(player, VelviZoItems.CHAMPION_RING) ? CHAMPION_STAT_BONUS : 0;
    }

    /**
     * Stats with the Champion Ring bonus applied: the flat strength and dexterity
     * bonuses are added on top of the base stats and never push past 99.
     */
    public static PlayerStats effectiveStats(Player player) {
        PlayerStats base = Stats.getOrDefault(player);
        // The bonus shrinks so the stat stops at 99. For example, strength 95 gets +4. At 99 or
        // above, 99 - strength is zero or negative, and max(0, …) makes the bonus 0.
        int dStr = Math.max(0, Math.min(bonusStrength(player), 99 - base.strength()));
        int dDex = Math.max(0, Math.min(bonusDexterity(player), 99 - base.dexterity()));
        // With no usable bonus the base stats are returned as they are.
        if (dStr == 0 && dDex == 0) return base;
        return base.applyLevelUp(0, 0, dStr, dDex, 0L);
    }

    /**
     * Applies the ring effects that need polling: the Tidal Ring refills air and
     * grants an effect while in water; the Vigor Ring's max health modifier and
     * the Soulstride Ring's speed modifier are added or removed to match what is worn.
     */
    public static void tick(Player player) {
        List<ItemStack> eq = Equipment.get(player);
        // The flags are ORed across both slots, so the same ring worn twice sets its flag once and
        // its effect does not stack.
        boolean tidal = false, vigor = false, soulstride = false;
        for (int i = Equipment.RING; i < Equipment.SIZE; i++) {
            Item worn = eq.get(i).m_41720_();
            tidal |= worn == VelviZoItems.TIDAL_RING;
            vigor |= worn == VelviZoItems.VIGOR_RING;
            soulstride |= worn == VelviZoItems.SOULSTRIDE_RING;
        }
        if (tidal) {
            int maxAir = player.m_6062_();
            // Air is only ever raised to the maximum here, never lowered.
            if (player.m_20146_() < maxAir) player.m_20301_(maxAir);
            if (player.m_20069_()) {
                // The effect lasts 60 ticks and is reapplied on every call while in water, so it
                // runs out 60 ticks after the last call that found the player in water.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 60, 0, true, false));
            }
        }
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        // If there is no max-health attribute, the method returns here and the speed modifier
        // below is not handled on this call.
        if (hp == null) return;
        // The presence check makes this idempotent: the modifier is added once and not stacked on
        // every call, and it is removed only when present.
        boolean has = hp.m_22111_(Attrib.uuid(VIGOR_HP_ID)) != null;
        if (vigor && !has) {
            hp.m_22118_(Attrib.modifier(VIGOR_HP_ID, VIGOR_HP_BONUS,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!vigor && has) {
            hp.m_22120_(Attrib.uuid(VIGOR_HP_ID));
            // Removing the +25% can leave health above the new maximum, so health is cut back to
            // it.
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        }
        // Soulstride Ring: +5% movement speed while worn.
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            boolean hasSpeed = speed.m_22111_(Attrib.uuid(SOULSTRIDE_SPEED_ID)) != null;
            if (soulstride && !hasSpeed) {
                speed.m_22118_(Attrib.modifier(SOULSTRIDE_SPEED_ID, SOULSTRIDE_SPEED_BONUS,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
            } else if (!soulstride && hasSpeed) {
                speed.m_22120_(Attrib.uuid(SOULSTRIDE_SPEED_ID));
            }
        }
    }

    /**
     * These IDs are fixed so a later call can find and remove the same modifier it added.
     */
    private static final ResourceLocation VIGOR_HP_ID =
            new ResourceLocation("velvizo", "vigor_ring_hp");
    private static final ResourceLocation SOULSTRIDE_SPEED_ID =
            new ResourceLocation("velvizo", "soulstride_ring_speed");
    /** Vigor Ring: +25% max health. */
    private static final double VIGOR_HP_BONUS = 0.25;
    private static final float GRAVEL_LOAD_MULT = 1.5F;
    private static final float IRONSKIN_DEFENSE = 140.0F;
    private static final int CHAMPION_STAT_BONUS = 7;
    /** Soulstride Ring: +5% movement speed, applied only while worn. */
    private static final double SOULSTRIDE_SPEED_BONUS = 0.05;
    public static final double CAT_SAFE_FALL_MULT = 2.5;
    public static final double CAT_FALL_DAMAGE_SCALE = 0.5;
}
