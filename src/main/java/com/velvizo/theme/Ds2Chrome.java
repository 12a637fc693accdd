package com.velvizo.theme;

import com.velvizo.compat.mc.GuiGraphicsExtractor;

import net.minecraft.client.gui.Font;

/**
 * Reusable DS2 framed-panel primitives: an outlined panel box, a title bar and a
 * hover/selection row tint. All take explicit coords; colors come from {@link Palette}
 * except the title bar's fixed steel gradient.
 */
public final class Ds2Chrome {
    private Ds2Chrome() {}

    public static final int TITLE_H = 15;
    private static final int TITLE_TOP  = 0xFF2E4A56;
    private static final int TITLE_BOT  = 0xFF16262E;
    private static final int TITLE_EDGE = 0xFF6E8894;

    /** Panel box: 1px outline around a 1px edge ring around the panel fill. */
    public static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        // Each fill paints over the one before, so the order matters. The outline reaches 1px
        // outside the given rectangle: for (10,10)-(50,30) it covers 9..51 by 9..31, and the fill
        // covers 11..49 by 11..29.
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, Palette.p().panelFill);
    }

    /** Title bar painted 1px inside a box: a vertical gradient band with a brighter top
     *  line and a shadowed caption. */
    public static void titleBar(GuiGraphicsExtractor g, Font font, int boxX, int boxY, int boxW, String caption) {
        int x = boxX + 1, y = boxY + 1, bw = boxW - 2;
        g.fillGradient(x, y, x + bw, y + TITLE_H, TITLE_TOP, TITLE_BOT);
        // Drawn after the gradient so the gradient does not cover it.
        g.fill(x, y, x + bw, y + 1, TITLE_EDGE);                              // bright top line
        // The caption sits 4px below the bar's top (boxY+1), inside its 15px height.
        g.text(font, caption, boxX + 8, boxY + 5, Palette.p().text, true);
    }

    /** Hover / selection row wash with a 2px left bar in the title color. */
    public static void rowHover(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        g.fill(x0, y0, x1, y1, Palette.p().rowSel);
        g.fill(x0, y0, x0 + 2, y1, Palette.p().title);
    }
}
