// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A line of styled text, walked code point by code point (what fonts draw). */
@FunctionalInterface
public interface FormattedCharSequence {
    /** accept: feeds every code point to the sink; false if the sink stopped. */
    boolean m_13731_(FormattedCharSink sink);

    /** forward: a string in one style. */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
