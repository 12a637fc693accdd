// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** The attribute instances of one living entity; only those its type's supplier defines exist. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance; null if the entity has no such attribute */
    public AttributeInstance m_22146_(Attribute attribute) {
        return supplier.has(attribute) ? attributes.computeIfAbsent(attribute, a -> supplier.create(i -> {}, a)) : null;
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    /** save */
    public ListTag m_22180_() {
        return save(false);
    }

    /** load */
    public void m_22168_(ListTag list) {
        load(list, false);
    }

    /** Stand-in: what the update-attributes packet carries, each attribute's base value and all its modifiers. */
    public ListTag synced() {
        return save(true);
    }

    /** Stand-in: the client side of that packet, each listed attribute takes the sent base value and modifiers. */
    public void applySynced(ListTag list) {
        load(list, true);
    }

    private ListTag save(boolean all) {
        ListTag list = new ListTag();
        for (AttributeInstance instance : attributes.values()) list.add(instance.save(all));
        return list;
    }

    private void load(ListTag list, boolean replace) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            Attribute attribute = Attributes.BY_NAME.get(tag.m_128461_("Name"));
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) instance.load(tag, replace);
        }
    }
}
