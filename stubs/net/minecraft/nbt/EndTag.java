// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.nbt;

import java.io.DataOutput;

/** The tag that ends a compound in the binary form; also the element type of an empty list. */
public class EndTag implements Tag {
    public static final EndTag f_128534_ = new EndTag();

    private EndTag() {}

    @Override public void m_6434_(DataOutput out) {}
    @Override public byte m_7060_() { return 0; }
    @Override public EndTag m_6426_() { return this; }
    @Override public String toString() { return "END"; }
}
