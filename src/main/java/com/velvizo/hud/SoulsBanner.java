package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

/**
 * Large centered "SOULS RECOVERED" banner. A small {@link #show} trigger, an
 * alpha curve driven by the system clock (fade in, hold, fade out), a one-shot
 * draw per frame and a {@link #reset} to clear it.
 */
public final class SoulsBanner {

    /** Fade-in + hold + fade-out, ms. */
    private static final long FADE_IN = 400;
    private static final long HOLD = 1600;
    private static final long FADE_OUT = 900;
    private static final long TOTAL = FADE_IN + HOLD + FADE_OUT;

    private static final float SCALE = 2.6f;
    private static final String TEXT = "SOULS RECOVERED";

    private SoulsBanner() {
    }

    private static long startMs = 0;

    /** Start (or restart) the banner. */
    public static void show() {
        startMs = System.currentTimeMillis();
    }

    /** Clear any active banner. */
    public static void reset() {
        startMs = 0;
    }

    /** The alpha curve: fade in -> hold -> fade out. If the clock steps back, elapsed goes negative
     *  and alpha turns negative; the clamp pulls that to 0 and the draw is then skipped. */
    static float curve(long elapsed, long fadeIn, long hold, long fadeOut) {
        float alpha;
        if (elapsed < fadeIn) alpha = (float) elapsed / fadeIn;
        else if (elapsed < fadeIn + hold) alpha = 1f;
        else alpha = 1f - (float) (elapsed - fadeIn - hold) / fadeOut;
        return Math.max(0f, Math.min(1f, alpha));
    }

    /** Draw the banner, if one is active. */
    public static void render(GuiGraphicsExtractor g) {
        // don't paint over a level-load transition that covers the screen
        if (Transition.covering()) return;
        // A start time of zero means no banner is active, so show() and this check rely on the
        // clock never reading zero.
        if (startMs == 0) return;
        long elapsed = System.currentTimeMillis() - startMs;
        // The banner clears itself once the curve ends, so later frames leave at the zero check
        // above.
        if (elapsed >= TOTAL) {
            startMs = 0;
            return;
        }
        // At 200 ms alpha is 200/400 = 0.5. At 2400 ms it is 1 - (2400 - 2000)/900, about 0.56.
        float alpha = curve(elapsed, FADE_IN, HOLD, FADE_OUT);
        int ai = (int) (alpha * 0xFF);
        if (ai <= 2) return;                            // ~invisible - skip the draw

        // dim the whole screen behind the banner
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), (int) (alpha * 90f) << 24);

        Font font = Minecraft.m_91087_().f_91062_;
        int cx = g.guiWidth() / 2;
        int cy = (int) (g.guiHeight() * 0.42f);
        int textColor = (ai << 24) | Palette.p().bannerGreenRgb;

        int wpx = font.m_92895_(TEXT);
        // scale about the anchor point; the text is drawn horizontally centred on (cx, cy)
        GuiGraphicsExtractor.Pose pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx, cy);
        pose.scale(SCALE, SCALE);
        // The text is drawn in scaled space at half its width to the left, so after scaling it
        // sits centred on cx with its top edge at cy.
        g.text(font, TEXT, -wpx / 2, 0, textColor, true);
        pose.popMatrix();
    }
}
