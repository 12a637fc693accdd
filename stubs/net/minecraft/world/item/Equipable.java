// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;

/** An item worn in an equipment slot. */
public interface Equipable {
    /** getEquipmentSlot */
    EquipmentSlot m_40402_();

    /** get: the stack's item (or its block) as an Equipable, or null */
    @Nullable
    static Equipable m_269088_(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof Equipable e) return e;
        return item instanceof BlockItem bi && bi.m_40614_() instanceof Equipable e ? e : null;
    }
}
