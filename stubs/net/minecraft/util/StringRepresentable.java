// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util;

/** A value with a lowercase name (block state property values). */
public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
