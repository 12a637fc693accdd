package com.velvizo.combat;

import com.velvizo.compat.mc.Equippable;
import com.velvizo.inv.RingEffects;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Physical defense (VelviZo combat).
 *
 * A base value plus stat bonuses, plus each worn armor piece's material
 * defense × slot weight, plus ring bonuses. physicalDefense is a DISPLAY
 * number; {@link #afterArmor} turns it into damage mitigation.
 */
public final class Defense {
    private Defense() {}

    /** Base defense all players get for free (armor adds on top). */
    private static final float BASE = 25F;
    private static final float VIT_DEF = 2F;       // per vitality point above 10
    private static final float STR_DEF = 0.5F;     // per strength point above 10
    /**
     * One third per point, so every 3 endurance points add 1 defense.
     */
    private static final float END_DEF = 0.33333334F;    // per endurance point above 10

    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** Coverage weight per slot: the chest piece carries the most defense,
     *  then legs, then helm, then boots. */
    private static float slotWeight(EquipmentSlot slot) {
        return switch (slot) {
            case CHEST -> 1.4F;
            case LEGS  -> 1.2F;
            case HEAD  -> 0.9F;
            case FEET  -> 0.8F;
            default    -> 0.0F;
        };
    }

    /**
     * Flat defense each material contributes per UNIT of coverage (multiplied by
     * its {@link #slotWeight}), matched by substring of the item id.
     */
    private static float materialDefense(String matId) {
        if (matId.contains("netherite")) return 126F;
        if (matId.contains("diamond"))   return 96F;
        if (matId.contains("turtle"))    return 52F;
        if (matId.contains("iron"))      return 66F;
        if (matId.contains("chainmail")) return 44F;
        if (matId.contains("copper"))    return 32F;
        if (matId.contains("golden") || matId.contains("gold")) return 30F;
        if (matId.contains("leather"))   return 24F;
        // Any equipped stack whose id matches none of these names gets 46.
        return 46F;   // any other armor material (a modded set) — mid-tier
    }

    private static String id(ItemStack stack) {
        // Only the id's path is checked, so the namespace is ignored.
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
    }

    /** Defense before armor is applied. */
    public static float baseDefense(Player player) {
        PlayerStats st = Stats.getOrDefault(player);
        // Stats at or below 10 add nothing, never a negative. For example, vitality 20, strength
        // 14 and endurance 16 give 25 + 20 + 2 + 2 = 49.
        float vit = Math.max(0, st.vitality() - PlayerStats.BASE_ATTR)  * VIT_DEF;
        float str = Math.max(0, st.strength() - PlayerStats.BASE_ATTR)  * STR_DEF;
        float end = Math.max(0, st.endurance() - PlayerStats.BASE_ATTR) * END_DEF;
        return BASE + vit + str + end;
    }

    /**
     * FINAL physical defense — shows exactly what you wear. Stat-derived defense
     * PLUS each worn piece's own material × slot-weight value (summed), plus ring bonuses.
     */
    public static float physicalDefense(Player player) {
        float total = baseDefense(player);
        for (EquipmentSlot es : ARMOR_SLOTS) {
            ItemStack s = player.m_6844_(es);
            // Slot weights sum to 4.3, so a full iron set adds 66 × 4.3 = 283.8. Empty slots add
            // nothing.
            if (!s.m_41619_()) total += materialDefense(id(s)) * slotWeight(es);
        }
        total += RingEffects.bonusDefense(player);   // ring defense bonus
        return total;
    }

    /** The defense ONE piece contributes (material × its slot weight).
     *  0 for empty or non-equippable stacks. */
    public static float pieceDefense(ItemStack stack) {
        if (stack.m_41619_()) return 0F;
        Equippable eq = Equippable.of(stack);
        if (eq == null) return 0F;                                   // not equippable
        return materialDefense(id(stack)) * slotWeight(eq.slot());
    }

    /**
     * Scales damage by a piecewise curve of the damage-to-defense ratio
     * r = mcDamage / defMc (defMc = display defense / 50): 10% of the damage
     * is kept at r ≤ 0.125, rising through 40% at r = 1 and 70% at r = 2.5
     * to 90% at r ≥ 8. Non-positive damage passes through untouched.
     */
    public static float afterArmor(float mcDamage, float defenseDisplay) {
        if (mcDamage <= 0F) return mcDamage;
        // Display defense below 25 is treated as 25.
        float defMc = Math.max(0.5F, defenseDisplay / 50F);          // floor so tiny defense can't blow up
        float r = mcDamage / defMc;
        double mult;
        // The pieces meet at r = 1, 2.5 and 8, so the curve is continuous. For example, display
        // 100 gives defMc 2, and damage 2 gives r = 1, mult 0.4 and a result of 0.8.
        if      (r <= 0.125) mult = 0.10;
        else if (r <= 1.0)   mult = 0.10 + 0.39183673469387753 * sq(r - 0.125);
        else if (r <= 2.5)   mult = 0.70 - 0.13333333333333333 * sq(r - 2.5);
        else if (r <= 8.0)   mult = 0.90 - 0.006611570247933885 * sq(r - 8.0);
        else                 mult = 0.90;
        return (float) (mcDamage * mult);
    }

    private static double sq(double x) { return x * x; }
}
