package com.velvizo.compat;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

/**
 * Item property accessors used by the features (equip slot, food, armor/weapon/tool/shield
 * checks), one call per property.
 */
public final class Components {
	private Components() {}

	/**
	 * The slot this item is equipped into ({@code Equipable}'s slot, with a CHEST fallback for
	 * {@code Items.f_42741_}). Null for non-equippable or empty stacks.
	 */
	public static EquipmentSlot equippableSlot(ItemStack stack) {
		if (stack.m_41619_()) return null;
		// Equipable items use their own slot. The Items.f_42741_ fallback applies only when the
		// item is not Equipable.
		if (stack.m_41720_() instanceof Equipable equip) return equip.m_40402_();
		if (stack.m_150930_(Items.f_42741_)) return EquipmentSlot.CHEST;
		return null;
	}

	/** True for armor items. */
	public static boolean isArmor(ItemStack stack) {
		return !stack.m_41619_() && stack.m_41720_() instanceof ArmorItem;
	}

	/** True for weapons (sword or trident). */
	public static boolean isWeapon(ItemStack stack) {
		// WeaponStats falls back to a generic profile for items matched here or by isTool.
		return !stack.m_41619_() && (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof TridentItem);
	}

	/** True for tools ({@code TieredItem}). */
	public static boolean isTool(ItemStack stack) {
		// Any TieredItem subclass passes, so anything isWeapon accepts as a SwordItem also passes
		// here.
		return !stack.m_41619_() && stack.m_41720_() instanceof TieredItem;
	}

	/** True for edible items. */
	public static boolean isFood(ItemStack stack) {
		return !stack.m_41619_() && stack.m_41720_().m_41472_();
	}

	/** True when the item is a shield. */
	public static boolean blocksAttacks(ItemStack stack) {
		return !stack.m_41619_() && stack.m_41720_() instanceof ShieldItem;
	}
}
