package com.velvizo.inv;

import com.velvizo.compat.Attrib;
import com.velvizo.compat.Components;
import com.velvizo.compat.mc.Equippable;
import com.velvizo.dev.DevMode;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.Stats;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * EquipLoad — equipment load (= sum of the weights of the hand and armor slots). The ratio of
 * that load to the player's max picks a tier, which drives the move factor and the FAST-load
 * speed bonus. Recomputed live from the equipment slots.
 */
public final class EquipLoad {

    private EquipLoad() {}

    /** Load bands by load ratio: FAST ≤ 0.30, MEDIUM ≤ 0.70, FAT ≤ 1.0, OVER above. */
    public enum Tier { FAST, MEDIUM, FAT, OVER }

    /** Total weight of the hand slots and armor slots (indices 0..9). */
    public static float current(Player player) {
        List<ItemStack> eq = Equipment.get(player);
        float total = 0f;
        // Only indices 0..9 count: all six hand slots, armed or not, plus armor. Quick items and
        // rings add no load. This needs at least 10 entries, which Equipment.get returns.
        for (int i = 0; i < 10; i++) total += weight(eq.get(i));
        return total;
    }

    /** Max equip load from the player's stats, scaled by ring effects. */
    public static float max(Player player) {
        // Example: a stat max of 50 with a ring multiplier of 1.2 gives 60.
        return Stats.getOrDefault(player).maxEquipLoad() * RingEffects.equipLoadMultiplier(player);
    }

    /** Load ratio driving the tier bands; 1 when the max is not positive. */
    public static float fraction(Player player) {
        float m = max(player);
        // A max that is not positive counts as fully loaded (FAT) instead of dividing by zero.
        return m <= 0f ? 1f : current(player) / m;
    }

    /** The load tier for the current ratio — see {@link Tier}. */
    public static Tier tier(Player player) {
        // Band bounds are inclusive, so exactly 0.30 is still FAST. Example: a load of 21 against
        // a max of 60 is 0.35, which is MEDIUM.
        float f = fraction(player);
        if (f <= 0.3f) return Tier.FAST;
        if (f <= 0.7f) return Tier.MEDIUM;
        if (f <= 1.0f) return Tier.FAT;
        return Tier.OVER;
    }

    /** Multiplicative move factor from the load tier. */
    public static float moveFactor(Player player) {
        return switch (tier(player)) {
            // MEDIUM costs no speed; it only loses the FAST bonus.
            case FAST, MEDIUM -> 1f;
            case FAT -> 0.6f;
            case OVER -> 0.45f;
        };
    }

    // — Fast-load move-speed bonus: a MOVEMENT_SPEED +15% modifier while in the FAST band,
    //   removed as soon as load leaves FAST. Suppressed in dev mode.
    private static final ResourceLocation FAST_SPEED_ID =
            new ResourceLocation("velvizo", "fast_load_speed");
    /**
     * Applied as MULTIPLY_TOTAL, so the final speed is scaled by 1.15.
     */
    private static final double FAST_SPEED_BONUS = 0.15; // +15% move speed while FAST-loaded

    /** Keep the FAST-load +15% MOVEMENT_SPEED modifier in sync with the load tier. */
    public static void tickSpeedBonus(Player player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // Dev mode: never grant the +15% speed, and clear any stale modifier on the transition.
        boolean shouldHave = tier(player) == Tier.FAST && !DevMode.isOn(player);
        // Found by the id derived from FAST_SPEED_ID. Checking first means the modifier is added
        // only when absent, and removal leaves other speed modifiers alone.
        boolean has = speed.m_22111_(Attrib.uuid(FAST_SPEED_ID)) != null;
        if (shouldHave && !has) {
            speed.m_22118_(Attrib.modifier(FAST_SPEED_ID, FAST_SPEED_BONUS,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!shouldHave && has) {
            speed.m_22120_(Attrib.uuid(FAST_SPEED_ID));
        }
    }

    /** Weight of one item: the wither blade has a fixed weight, armor is weighed by its
     *  material, weapons and tools by their kind and material; everything else weighs 0. */
    public static float weight(ItemStack stack) {
        if (stack.m_41619_()) return 0f;
        // Tested before the armor and weapon rules, so the fixed 5 wins over any id match.
        if (VelviZoItems.isWitherBlade(stack)) return 5f;
        Equippable eq = Equippable.of(stack);
        // Armor is weighed by material only and never reaches the weapon rules.
        if (eq != null && isArmor(eq.slot())) return armorWeight(id(stack));
        if (Components.isTool(stack) || Components.isWeapon(stack) || isWeapon(id(stack)))
            return weaponWeight(id(stack));
        return 0f;
    }

    private static boolean isArmor(EquipmentSlot slot) {
        return slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
    }

    /** Registry path of the stack's item. */
    private static String id(ItemStack stack) {
        // Only the path is used, without the namespace, so the substring rules also match ids from
        // other namespaces.
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
    }

    /** Items counted as weapons by their id, besides the tool/weapon components. */
    private static boolean isWeapon(String id) {
        // Matching is by substring, so any id ending in "bow" or containing "mace" or the other
        // words counts as a weapon.
        return id.contains("sword") || id.endsWith("bow") || id.contains("trident") || id.contains("mace")
                || id.contains("shield") || id.contains("fishing_rod") || id.contains("shears")
                || id.contains("flint_and_steel") || id.contains("brush");
    }

    /** Armor piece weight by material. */
    private static float armorWeight(String id) {
        // The first match wins. Ids with "golden" hit the "gold" rule, and an unlisted material
        // weighs 14.
        if (id.contains("leather"))   return 5.5f;
        if (id.contains("chainmail")) return 11f;
        if (id.contains("gold"))      return 10.5f;
        if (id.contains("turtle"))    return 16f;
        if (id.contains("iron"))      return 18f;
        if (id.contains("diamond"))   return 28f;
        if (id.contains("netherite")) return 31f;
        return 14f;
    }

    /** Weight for a non-armor item: its kind's base weight times its material factor. */
    private static float weaponWeight(String id) {
        return baseWeaponWeight(id) * materialFactor(id);
    }

    /** The material-free weight for a kind of weapon/tool, matched by id. */
    private static float baseWeaponWeight(String id) {
        // Order matters: "crossbow" precedes "bow" and "pickaxe" precedes "axe" because each
        // contains the later word. Example: diamond_pickaxe weighs 8 × 1.3 = 10.4.
        if (id.contains("crossbow"))                                    return 7f;
        if (id.endsWith("bow"))                                         return 4f;
        if (id.contains("pickaxe"))                                     return 8f;
        if (id.contains("axe"))                                         return 11f;
        if (id.contains("shovel"))                                      return 6f;
        if (id.contains("hoe"))                                         return 4f;
        if (id.contains("sword"))                                       return 8f;
        if (id.contains("trident"))                                     return 12f;
        if (id.contains("mace"))                                        return 20f;
        if (id.contains("shield"))                                      return 7f;
        if (id.contains("fishing_rod") || id.contains("shears")
                || id.contains("flint_and_steel") || id.contains("brush")) return 2f;
        return 6f;                                                                     // anything unlisted
    }

    /** Material factor: NETHERITE 1.7× · DIAMOND 1.3× · GOLD 0.75× · stone 0.8× · wood 0.55× · other 1.0×. */
    private static float materialFactor(String id) {
        // The first match wins, and "wood" matches wooden ids. Example: wooden_sword weighs 8 ×
        // 0.55 = 4.4, and stone_axe weighs 11 × 0.8 = 8.8.
        if (id.contains("netherite"))                         return 1.7f;
        if (id.contains("diamond"))                           return 1.3f;
        if (id.contains("golden") || id.contains("gold"))     return 0.75f;
        if (id.contains("stone"))                             return 0.8f;
        if (id.contains("wood"))                              return 0.55f;
        return 1f;
    }
}
