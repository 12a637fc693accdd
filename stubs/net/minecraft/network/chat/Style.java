// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.chat;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/** Colour, bold, italic and font of a text run; unset values inherit from the parent. */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null);

    @Nullable private final TextColor color;
    @Nullable private final Boolean bold;
    @Nullable private final Boolean italic;
    @Nullable private final ResourceLocation font;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.font = font;
    }

    /** withColor(TextColor) */
    public Style m_131148_(@Nullable TextColor c) { return new Style(c, bold, italic, font); }
    /** withColor(ChatFormatting) */
    public Style m_131140_(@Nullable ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }
    /** withBold */
    public Style m_131136_(@Nullable Boolean b) { return new Style(color, b, italic, font); }
    /** withItalic */
    public Style m_131155_(@Nullable Boolean i) { return new Style(color, bold, i, font); }
    /** withFont */
    public Style m_131150_(@Nullable ResourceLocation f) { return new Style(color, bold, italic, f); }

    /** applyFormat: a colour, bold, italic, or reset; other formats are not kept. */
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f == ChatFormatting.BOLD) return m_131136_(true);
        if (f == ChatFormatting.ITALIC) return m_131155_(true);
        return f.m_126665_() != null ? m_131140_(f) : this;
    }

    /** applyTo: this style over a parent; unset values come from the parent. */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, font != null ? font : parent.font);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(font, s.font);
    }

    @Override public int hashCode() { return Objects.hash(color, bold, italic, font); }

    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", font=" + font + "}"; }
}
