// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * The game font: glyph advances like the vanilla bitmap font (most glyphs 6 wide, 9 per line);
 * GuiGraphics paints the glyphs with an AWT font, or as blocks where the JDK has no fonts.
 */
public class Font {
    public final int f_92710_ = 9;
    /** Stand-in: the texts drawn in the world (name tags, runes) this frame; the frame paints them where they stand. */
    public static final List<WorldText> WORLD_TEXT = new ArrayList<>();
    private static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static boolean noAwtFonts;

    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += advance(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(plain(text));
    }

    /** Text drawn in the world (name tags, runes): kept for the frame to paint; returns the end x. */
    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        WORLD_TEXT.add(new WorldText(plain(text), color, backgroundColor, new Matrix4f(matrix), x, y));
        return (int) x + m_92724_(text) + (shadow ? 1 : 0);
    }

    /** drawInBatch8xOutline: text with an outline in {@code outlineColor}, kept for the frame as above, with no background. */
    public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f matrix,
            MultiBufferSource buffers, int packedLight) {
        m_272191_(text, x, y, color, false, matrix, buffers, DisplayMode.NORMAL, 0, packedLight);
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.m_13731_((index, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }

    static int advance(int cp) {
        if ("!',.:;i|".indexOf(cp) >= 0) return 2;
        if ("`l".indexOf(cp) >= 0) return 3;
        if (" It[]".indexOf(cp) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(cp) >= 0) return 5;
        if ("@~".indexOf(cp) >= 0) return 7;
        return 6;
    }

    /** Paints text with its top-left at (x, y) in the current transform; returns the end x. */
    int paint(Graphics2D g, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            glyphs(g, text, x + 1, y + 1, dark);
        }
        return glyphs(g, text, x, y, color) + (shadow ? 1 : 0);
    }

    private int glyphs(Graphics2D g, String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        if (!noAwtFonts) g.setFont(AWT);
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp != ' ') {
                if (!noAwtFonts) {
                    try {
                        String glyph = new String(Character.toChars(cp));
                        g.drawString(glyph, x + (advance(cp) - 1 - g.getFontMetrics().stringWidth(glyph)) / 2.0F, y + 7);
                    } catch (Throwable noFonts) {
                        noAwtFonts = true;
                    }
                }
                if (noAwtFonts) g.fillRect(x, y + 1, advance(cp) - 1, 6);
            }
            x += advance(cp);
        }
        return x;
    }

    /** Stand-in: one text drawn in the world, its colours, and the matrix from its own space to the camera's. */
    public record WorldText(String text, int color, int background, Matrix4f matrix, float x, float y) {
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
