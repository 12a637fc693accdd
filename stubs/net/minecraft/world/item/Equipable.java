// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item worn in an equipment slot. */
public interface Equipable {
    /** getEquipmentSlot */
    EquipmentSlot m_40402_();
}
