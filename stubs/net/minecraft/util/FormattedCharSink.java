// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives the styled code points of a {@link FormattedCharSequence}; false stops the walk. */
@FunctionalInterface
public interface FormattedCharSink {
    /** accept */
    boolean m_6411_(int index, Style style, int codePoint);
}
