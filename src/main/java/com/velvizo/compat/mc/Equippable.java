package com.velvizo.compat.mc;

import com.velvizo.compat.Components;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The equipment slot an item stack goes into. */
public record Equippable(EquipmentSlot slot) {

    /** The item's equipment slot, or {@code null} if it isn't equippable. */
    public static Equippable of(ItemStack stack) {
        // Null from the lookup means not equippable; callers get null, not a record with a null
        // slot.
        EquipmentSlot slot = Components.equippableSlot(stack);
        return slot == null ? null : new Equippable(slot);
    }
}
