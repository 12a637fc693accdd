// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** A piece of armour: its slot; durability and defense come from the material. */
public class ArmorItem extends Item implements Equipable {
    protected final ArmorItem.Type f_265916_;
    protected final ArmorMaterial f_40392_;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        f_40392_ = material;
        f_265916_ = type;
    }

    /** getDefense */
    public int m_40404_() { return f_40392_.m_7366_(f_265916_); }

    @Override public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }

        /** getSlot */
        public EquipmentSlot m_266308_() { return slot; }
        /** getName */
        public String m_266355_() { return name; }
    }
}
