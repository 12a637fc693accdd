package com.velvizo.combat;

import com.velvizo.compat.Components;
import com.velvizo.craft.Reinforce;
import com.velvizo.inv.RingEffects;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.PlayerStats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Soulslike weapon scaling by strength/dexterity grade, with str/dex prerequisites.
 *
 * Scaling follows a piecewise curve ({@link #paramBonus}) that climbs quickly up to 40 and then
 * tapers toward 99. Below a weapon's prerequisite it deals only a sliver of its base + upgrade
 * damage and gets no scaling.
 *
 *   total = base + (base×strCoef×scale(str)) + (base×dexCoef×scale(dex)) + upgradeBonus
 * Display values are the damage multiplied by 50.
 */
public final class WeaponStats {
	private WeaponStats() {}

	/** The fraction of damage delivered while the {@link #meetsRequirements prerequisite} is unmet. */
	private static final float UNMET_PENALTY = 0.01F;
	/** Dex requirement for ranged shots, by weapon family. */
	private static final int BOW_REQ_DEX = 12;
	private static final int CROSSBOW_REQ_DEX = 8;
	/** Scaling grade applied to the ranged dex multiplier. */
	private static final char RANGED_GRADE = 'C';

	/**
	 * Boosts a bow/crossbow arrow's damage by the shooter's dex, or drops it to a sliver when the
	 * shooter's dex is below the bow/crossbow requirement.
	 */
	public static float rangedArrowDamage(float amount, Player shooter, ItemStack weapon) {
		// Reads effectiveStats, the same source meetsRequirements and attackRating use, so ranged
		// and melee gating agree.
		PlayerStats st = RingEffects.effectiveStats(shooter);
		// A null or empty weapon counts as a bow, so the higher bow requirement of 12 dex applies.
		boolean crossbow = weapon != null && !weapon.m_41619_()
				&& BuiltInRegistries.f_257033_.m_7981_(weapon.m_41720_()).m_135815_().contains("crossbow");
		// Equal to the requirement counts as met. Below it, a 9-damage arrow drops to 0.09.
		if (st.dexterity() < (crossbow ? CROSSBOW_REQ_DEX : BOW_REQ_DEX)) return amount * UNMET_PENALTY;
		// Grade C gives 0.60. At dex 40 that is 1 + 0.60×0.85 = 1.51, so 6 damage becomes 9.06. At
		// dex 12 it is 1 + 0.60×0.12 = 1.072.
		return amount * (1.0F + coef(RANGED_GRADE) * paramBonus(st.dexterity()));
	}

	/** base: base damage; strGrade/dexGrade: scaling grades; reqStr/reqDex: prerequisites. */
	public record Profile(float base, char strGrade, char dexGrade, int reqStr, int reqDex) {}

	/** The scaling coefficient for a grade, multiplied with the weapon's base damage. */
	public static float coef(char g) {
		return switch (g) {
			case 'S' -> 1.60F;
			case 'A' -> 1.15F;
			case 'B' -> 0.85F;
			case 'C' -> 0.60F;
			case 'D' -> 0.35F;
			case 'E' -> 0.15F;
			// Unknown grades, lowercase letters included, add no scaling at all.
			default -> 0.0F;
		};
	}

	/**
	 * Piecewise-linear scaling benefit for a stat:
	 *   0    at level 1 and below
	 *   0.05 at level 10
	 *   0.40 at level 20
	 *   0.85 at level 40
	 *   1.00 at level 99 and above
	 */
	public static float paramBonus(int v) {
		// Zero and negative levels land here too.
		if (v <= 1) return 0.0F;
		if (v <= 10) return lerp(v, 1, 10, 0.0F, 0.05F);      // 0 → 0.05
		if (v <= 20) return lerp(v, 10, 20, 0.05F, 0.40F);     // 0.05 → 0.40
		if (v <= 40) return lerp(v, 20, 40, 0.40F, 0.85F);    // 0.40 → 0.85
		// Each segment starts where the previous one ends, so the curve has no jumps. For example,
		// v=30 gives 0.40 + 0.45×10/20 = 0.625.
		if (v < 99) return lerp(v, 40, 99, 0.85F, 1.0F);      // 0.85 → 1.0
		return 1.0F;
	}

	private static float lerp(int x, int x0, int x1, float y0, float y1) {
		// The float multiply runs before the divide, so the division is done in float. Dividing (x
		// - x0)/(x1 - x0) first would use integer division and give 0 inside every segment.
		return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
	}

	/** True when this is a weapon the soulslike scaling applies to. */
	public static boolean isMeleeWeapon(ItemStack s) {
		return profile(s) != null;
	}

	/** True when the player meets this weapon's str/dex prerequisite (or it has no profile). */
	public static boolean meetsRequirements(ItemStack s, Player p) {
		Profile pr = profile(s);
		if (pr == null) return true;
		PlayerStats st = RingEffects.effectiveStats(p);
		// Both stats must be met. Meeting exactly counts.
		return st.strength() >= pr.reqStr && st.dexterity() >= pr.reqDex;
	}

	/** Reinforce bonus: 0.3 damage per reinforcement level. */
	public static float upgradeBonus(ItemStack s) {
		// Reinforce level 5 adds 1.5.
		return Reinforce.level(s) * 0.3F;
	}

	/** Total weapon damage for this player — base + gated scaling + upgrade. */
	public static float attackRating(ItemStack s, Player p) {
		Profile pr = profile(s);
		if (pr == null) return 0;
		PlayerStats st = RingEffects.effectiveStats(p);
		float up = upgradeBonus(s);
		// This must match meetsRequirements, since scalingBonus uses that check and this one
		// independently. With base 6 and upgrade 1.5, an unmet result is 0.075.
		if (st.strength() < pr.reqStr || st.dexterity() < pr.reqDex) {
			// Prerequisite unmet: a sliver of the (base + upgrade) floor, no scaling.
			return (pr.base + up) * UNMET_PENALTY;
		}
		float str = pr.base * coef(pr.strGrade) * paramBonus(st.strength());
		float dex = pr.base * coef(pr.dexGrade) * paramBonus(st.dexterity());
		// Iron sword (6, D, C) at str 15 and dex 12: 6×0.35×0.225 + 6×0.60×0.12 = 0.4725 + 0.432,
		// total 6.9045, displayed as 345.
		return pr.base + str + dex + up;
	}

	/** Only the stat-scaling bonus for this player (0 if no profile/unmet); excludes base+upgrade. */
	public static float scalingBonus(ItemStack s, Player p) {
		Profile pr = profile(s);
		if (pr == null) return 0;
		if (!meetsRequirements(s, p)) return 0;
		// Taken by subtraction so it always equals the scaling terms attackRating added.
		return attackRating(s, p) - pr.base - upgradeBonus(s);
	}

	/** The attack rating in display units. */
	public static int displayDamage(ItemStack s, Player p) {
		return Math.round(attackRating(s, p) * 50);
	}

	/** Base + upgrade in display units. */
	public static int displayBase(ItemStack s) {
		Profile pr = profile(s);
		// Rounded separately from displayScalingBonus, so the two may sum to one off
		// displayDamage.
		return pr == null ? 0 : Math.round((pr.base + upgradeBonus(s)) * 50);
	}

	/** The scaling bonus in display units; 0 when the prereq is unmet or there is no profile. */
	public static int displayScalingBonus(ItemStack s, Player p) {
		return Math.round(scalingBonus(s, p) * 50);
	}

	// Material id → tier index used by the per-type catalogs (-1 when unknown).
	// Order matters: "netherite" before "diamond".
	private static int material(String id) {
		// These are substring tests, so "wooden" and "golden" match. An id with two material words
		// takes the first test that matches.
		if (id.contains("netherite")) return 5;
		if (id.contains("diamond")) return 4;
		if (id.contains("copper")) return 6;
		if (id.contains("iron")) return 3;
		if (id.contains("stone")) return 2;
		if (id.contains("gold")) return 1;
		if (id.contains("wood")) return 0;
		return -1;
	}

	public static Profile profile(ItemStack s) {
		// An empty stack has no profile and is treated as unscaled.
		if (s.m_41619_()) return null;
		// Wither blade: S str + S dex scaling.
		if (VelviZoItems.isWitherBlade(s)) return new Profile(6, 'S', 'S', 14, 10);
		String id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_();
		int m = material(id);
		// "pickaxe" is checked before the axe test so a pickaxe isn't treated as an axe.
		if (id.contains("pickaxe")) return pickaxe(m);
		if (id.endsWith("_axe") || id.equals("axe")) return axe(m);
		if (id.contains("shovel")) return shovel(m);
		// Hoes use one profile for every material.
		if (id.contains("hoe")) return new Profile(1.0F, 'E', 'D', 8, 13);
		if (id.contains("sword")) return sword(m);
		if (id.contains("trident")) return new Profile(9.0F, 'D', 'C', 14, 18);
		if (id.contains("mace")) return new Profile(6.0F, 'A', 'E', 27, 9);

		// Other weapons or tools not matched by id get a mid-tier profile; anything else stays unscaled.
		if (Components.isWeapon(s) || Components.isTool(s)) {
			return new Profile(4.0F, 'C', 'C', 12, 12);   // mid base, even str/dex grades, modest reqs
		}
		return null;
	}

	// --- Per-type catalogs by material tier.

	private static Profile sword(int m) {
		return switch (m) {
			case 0 -> new Profile(4.0F, 'E', 'E', 9, 9); // wood
			case 1 -> new Profile(4.0F, 'E', 'C', 8, 12); // gold
			case 2 -> new Profile(5.0F, 'D', 'C', 12, 11); // stone
			case 3 -> new Profile(6.0F, 'D', 'C', 15, 12); // iron
			case 4 -> new Profile(7.0F, 'D', 'D', 20, 17); // diamond
			case 5 -> new Profile(8.0F, 'B', 'A', 26, 21); // netherite
			// Only swords list copper. For axes, pickaxes and shovels, tier 6 falls to the
			// default.
			case 6 -> new Profile(5.0F, 'C', 'C', 11, 10); // copper
			// Unknown material (-1) gets the iron profile here, as in the other catalogs.
			default -> new Profile(6.0F, 'D', 'C', 15, 12);
		};
	}

	private static Profile axe(int m) {
		return switch (m) {
			case 0 -> new Profile(7.0F, 'E', 'E', 12, 6); // wood
			case 1 -> new Profile(7.0F, 'C', 'E', 11, 6); // gold
			case 2 -> new Profile(9.0F, 'A', 'E', 17, 7); // stone
			case 3 -> new Profile(9.0F, 'A', 'E', 22, 8); // iron
			case 4 -> new Profile(9.0F, 'D', 'E', 30, 9); // diamond
			case 5 -> new Profile(10.0F, 'S', 'E', 38, 10); // netherite
			default -> new Profile(9.0F, 'A', 'E', 22, 8);
		};
	}

	private static Profile pickaxe(int m) {
		return switch (m) {
			case 0 -> new Profile(2.0F, 'E', 'E', 12, 6); // wood
			case 1 -> new Profile(2.0F, 'D', 'E', 12, 6); // gold
			case 2 -> new Profile(3.0F, 'D', 'E', 17, 6); // stone
			case 3 -> new Profile(4.0F, 'C', 'E', 22, 8); // iron
			case 4 -> new Profile(5.0F, 'D', 'E', 30, 8); // diamond
			case 5 -> new Profile(6.0F, 'B', 'E', 34, 9); // netherite
			default -> new Profile(4.0F, 'C', 'E', 22, 8);
		};
	}

	private static Profile shovel(int m) {
		return switch (m) {
			case 0 -> new Profile(2.0F, 'E', 'E', 10, 6); // wood
			case 1 -> new Profile(2.0F, 'D', 'E', 10, 6); // gold
			case 2 -> new Profile(3.0F, 'D', 'E', 13, 6); // stone
			case 3 -> new Profile(4.0F, 'D', 'E', 16, 6); // iron
			case 4 -> new Profile(5.0F, 'E', 'E', 22, 6); // diamond
			case 5 -> new Profile(6.0F, 'D', 'E', 26, 7); // netherite
			default -> new Profile(4.0F, 'D', 'E', 16, 6);
		};
	}
}
