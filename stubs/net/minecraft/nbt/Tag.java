// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A named-binary-tag value. Ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double,
 * 8 string, 9 list, 10 compound, 11 int array; 99 matches any number in contains(key, type).
 */
public interface Tag {
    /** write: the payload only (no id, no name). */
    void m_6434_(DataOutput out) throws IOException;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString: the raw text of a string tag, the SNBT form of the others. */
    default String m_7916_() { return toString(); }
}
