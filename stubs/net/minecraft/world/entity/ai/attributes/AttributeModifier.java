// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** A change to an attribute value, identified by UUID. */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() { return id; }

    /** getOperation */
    public Operation m_22217_() { return operation; }

    /** getAmount */
    public double m_22218_() { return amount; }

    /** save */
    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        tag.m_128362_("UUID", id);
        return tag;
    }

    /** load */
    public static AttributeModifier m_22212_(CompoundTag tag) {
        // An unknown operation number throws here; the game logs a warning and returns null
        // instead.
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"),
                Operation.values()[tag.m_128451_("Operation")]);
    }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && id.equals(m.id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }

    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
