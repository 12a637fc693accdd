package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

/** The "scent" readout: a card pinned near the top center showing the direction and horizontal
 * distance to the bonfire the server reported, or a miss message when none was found. The arrow turns
 * with the player's facing; a chevron with a block count shows when the bonfire is two or more blocks
 * above or below eye level. Stays on screen for 30 seconds, fading out at the end. */
public final class BonfireScent {
    private BonfireScent() {}

    private static final long DURATION_MS = 30_000;   // 30 seconds on screen
    private static final long FADE_MS = 1_500;        // fades out over the last 1.5s

    /**
     * Zero is the "nothing shown" marker tested by render.
     */
    private static long shownMs = 0;   // 0 = inactive
    private static boolean found = false;
    private static BlockPos target;

    /** Shows the result: {@code pos} is the packed block position, used only when {@code found}. */
    public static void show(boolean found, long pos) {
        BonfireScent.found = found;
        // Without a find, pos is ignored and target is null.
        target = found ? BlockPos.m_122022_(pos) : null;
        shownMs = System.currentTimeMillis();
    }

    /** Hides the readout and forgets the target. */
    public static void reset() {
        shownMs = 0;
        target = null;
        found = false;
    }

    public static void render(GuiGraphicsExtractor graphics) {
        if (shownMs == 0) return;
        long age = System.currentTimeMillis() - shownMs;
        if (age >= DURATION_MS) { shownMs = 0; return; }
        // Example: at age 29250 ms, 750 ms remain, giving fade 0.5.
        float fade = age > DURATION_MS - FADE_MS ? (DURATION_MS - age) / (float) FADE_MS : 1.0f;
        fade = Math.max(0, Math.min(1, fade));

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // This returns without clearing shownMs, so the card shows again if the player is back
        // before 30 s have passed.
        if (player == null) return;
        Font font = mc.f_91062_;
        int cx = graphics.guiWidth() / 2;
        int y = 34;

        if (found && target != null) {
            // Bearing relative to the player's facing: straight ahead reads arrow-up.
            double dx = target.m_123341_() + 0.5 - player.m_20185_();
            double dyEye = target.m_123342_() + 0.5 - player.m_20188_();
            double dz = target.m_123343_() + 0.5 - player.m_20189_();
            double horiz = Math.sqrt(dx * dx + dz * dz);
            // Rounded before the 2-block test: 1.4 hides the chevron and -1.6 shows 2.
            // Math.round(-1.5) gives -1, so that also hides it.
            int vBlocks = (int) Math.round(dyEye);
            // A target straight along +z gives bearing 0; one along -x gives 90. Subtracting the
            // player's yaw and wrapping to (-180, 180] gives the turn needed.
            double bearing = Math.toDegrees(Math.atan2(-dx, dz));
            double rel = bearing - player.m_146908_();
            while (rel <= -180) rel += 360;
            while (rel > 180) rel -= 360;

            String label = "Bonfire  " + Math.round(horiz) + "m";
            boolean showV = Math.abs(vBlocks) >= 2;
            String vText = showV ? String.valueOf(Math.abs(vBlocks)) : "";
            int tw = font.m_92895_(label);
            // arrow + label, plus the chevron and block count when shown
            int boxW = 26 + tw + (showV ? 14 + font.m_92895_(vText) : 0) + 8;
            int boxH = 20;
            int x = cx - boxW / 2;
            entryPanel(graphics, x, y, boxW, boxH, fade);

            int mid = y + boxH / 2;
            int acol = fade(Palette.p().scentArrow, fade);
            int tcol = fade(Palette.p().text, fade);

            // Compass arrow: a triangle pointing up the local +y, spun about its centre to the bearing.
            if ((acol >>> 24) > 2) {
                GuiGraphicsExtractor.Pose pose = graphics.pose();
                pose.pushMatrix();
                pose.translate(x + 13, mid);
                pose.rotate((float) Math.toRadians(rel));
                int s = 6;
                // Shadow is drawn first, offset one unit down and right, so the arrow covers it.
                triangle(graphics, s, 1, 1, fade(0xCC241906, fade));  // shadow
                triangle(graphics, s, 0, 0, acol);
                pose.popMatrix();
            }

            int textX = x + 26;
            if ((tcol >>> 24) > 2) graphics.text(font, label, textX, mid - font.f_92710_ / 2 + 1, tcol, true);

            if (showV) {
                int vx = textX + tw + 12;   // right of the label, clear of it
                vChevron(graphics, vx, mid, vBlocks > 0, acol);
                if ((tcol >>> 24) > 2) graphics.text(font, vText, vx + 7, mid - font.f_92710_ / 2 + 1, tcol, true);
            }
            return;
        }

        String msg = "The flowers find no bonfire near.";
        int w = font.m_92895_(msg) + 16;
        entryPanel(graphics, cx - w / 2, y, w, 16, fade);
        int col = fade(Palette.p().scentMiss, fade);
        if ((col >>> 24) > 2) graphics.centeredText(font, msg, cx, y + 4, col);
    }

    /** An upward triangle of height/half-width {@code s} above ({@code cx}, {@code cy}), with a stem
     * below that point. */
    private static void triangle(GuiGraphicsExtractor graphics, int s, int cx, int cy, int color) {
        // Row i spans 2i + 1 columns starting at cy - s + i. For s = 6 the tip is 6 above the
        // centre and the base is 13 wide.
        for (int i = 0; i <= s; i++)
            graphics.fill(cx - i, cy - s + i, cx + i + 1, cy - s + i + 1, color);
        // Stem is 3 wide, from the centre down s + 1 rows, so the turned arrow has a tail.
        graphics.fill(cx - 1, cy, cx + 2, cy + s + 1, color);  // stem down from the centre
    }

    /** A small chevron centred vertically on {@code cyv}, pointing up when {@code up}, down otherwise. */
    private static void vChevron(GuiGraphicsExtractor graphics, int cxv, int cyv, boolean up, int color) {
        int s = 4;
        // For s = 4 the 5 rows run from cyv - 2 to cyv + 2.
        int top = cyv - (s + 1) / 2;
        for (int i = 0; i <= s; i++) {
            // Pointing up, the rows widen downward so the tip is on top.
            int half = up ? i : s - i;
            graphics.fill(cxv - half, top + i, cxv + half + 1, top + i + 1, color);
        }
    }

    /** The card background, outlined and edged from the palette, fading with the rest. */
    private static void entryPanel(GuiGraphicsExtractor graphics, int x, int y, int w, int h, float fade) {
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, fade(Palette.p().outline, fade));
        graphics.fill(x, y, x + w, y + h, fade(Palette.p().scentPanel, fade));
        graphics.fill(x, y, x + w, y + 1, fade(Palette.p().edgeHi, fade));
        graphics.fill(x, y + h - 1, x + w, y + h, fade(Palette.p().edge, fade));
    }

    /** Scales an ARGB color's alpha by the fade factor, keeping its RGB. */
    private static int fade(int argb, float fade) {
        int a = (argb >>> 24) & 0xFF;
        // Example: alpha 0xCC (204) at fade 0.5 becomes 102. The result is clamped to 0..255.
        int na = Math.max(0, Math.min(255, Math.round(a * fade)));
        return (na << 24) | (argb & 0x00FFFFFF);
    }
}
