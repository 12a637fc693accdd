package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Palette;
import com.velvizo.warp.WarpHomewardPayload;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

import org.lwjgl.glfw.GLFW;

/**
 * Client UI for "warp home": a question block with Confirm / Cancel choices below it. Fades in over 90ms and out
 * over 110ms; clicks are ignored while closing. Opening releases the cursor, closing grabs it again.
 *
 * <p>Confirm closes the prompt and, once the close fade has finished, sends {@link WarpHomewardPayload}. Driven each
 * client tick by {@link #tick(Minecraft)} (cursor release + close-drain).
 */
public final class BonfireWarpPrompt {
    private BonfireWarpPrompt() {}

    /**
     * The question and both choice labels are measured at render time, so the box widths follow
     * these strings.
     */
    private static final String QUESTION = "Warp to last rested bonfire?";
    private static final String CONFIRM = "Confirm";
    private static final String CANCEL = "Cancel";

    private static final long FADE_IN_MS = 90;
    private static final long FADE_OUT_MS = 110;

    /** Layout: question block above the choices block, offset from the bottom of the screen. */
    private static final int PAD_X = 8;
    private static final int PAD_Y = 4;
    private static final int BASE_FROM_BOTTOM = 72;
    private static final int MID_GAP = 18;
    private static final int ROW_GAP = 3;

    private static boolean open = false;
    private static long openedMs = 0L;
    /**
     * currentTimeMillis() is never 0 here, so 0 can stand for "not closing".
     */
    private static long closingMs = 0L; // 0 = open / not closing; else close-fade start
    private static boolean confirmChosen = false;

    private static int cfX0, cfY0, cfX1, cfY1; // Confirm hover rect
    private static int caX0, caY0, caX1, caY1; // Cancel  hover rect

    public static boolean isOpen() {
        return open;
    }

    /** Open the prompt and release the cursor. No-op if already open. */
    public static void open() {
        if (open) {
            return;
        }
        open = true;
        openedMs = System.currentTimeMillis();
        closingMs = 0L;
        confirmChosen = false;
        // Park both hit rects at a one-point box at -1 so a click before the first render can't
        // hit coordinates left from the last opening.
        cfX0 = cfY0 = cfX1 = cfY1 = -1;
        caX0 = caY0 = caX1 = caY1 = -1;
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91067_.m_91602_();
        // Warp the OS cursor to the centre of the choices block.
        Window win = mc.m_91268_();
        // The choices centre is in GUI units; scaling by the integer factor gives the value passed
        // to glfwSetCursorPos. Example: guiHeight 270 and boxH 17 give 198 + 17 + 3 + 8 = 226, or
        // 452 at scale 2.
        int s = (int) win.m_85449_();
        double cxPx = win.m_85445_() / 2.0 * s;
        double cyPx = (double) choicesCenterY(win.m_85446_(), mc.f_91062_) * s;
        GLFW.glfwSetCursorPos(win.m_85439_(), cxPx, cyPx);
    }

    /** Closes (as cancel) if open, else opens. */
    public static void toggle() {
        // A toggle during the close fade does nothing; neither branch matches.
        if (open && closingMs == 0L) close(false);
        else if (!open) open();
    }

    private static void close(boolean confirm) {
        // Guard against a second close re-stamping the fade start or flipping the chosen action.
        if (!open || closingMs != 0L) return;
        confirmChosen = confirm;
        closingMs = System.currentTimeMillis();
        Minecraft.m_91087_().f_91067_.m_91601_();
        if (confirm) UiSound.play(VelviZoSounds.OK); // cancel is silent
    }

    /** Client-tick pump: release the cursor for hit-testing, drain the close fade, and auto-close if the
     * world/screen goes away. */
    public static void tick(Minecraft mc) {
        if (!open) return;
        // Drops the prompt at once, with no fade and no warp, even if Confirm was already picked.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            open = false;
            closingMs = 0L;
            return;
        }
        // Repeated every tick while not closing, not only in open().
        if (closingMs == 0L && mc.f_91067_.m_91600_()) mc.f_91067_.m_91602_();
        if (closingMs != 0L && System.currentTimeMillis() - closingMs >= FADE_OUT_MS) {
            // Read the choice before resetting state. Since closingMs returns to 0, the payload is
            // sent at most once per close.
            boolean warp = confirmChosen;
            open = false;
            closingMs = 0L;
            if (warp) ClientPlayNetworking.send(new WarpHomewardPayload());
        }
    }

    /** Hit-test the cursor against the choices; ignored while closing. Always reports the click as handled. */
    public static boolean handleClick() {
        // Reports the click as handled even when the prompt is shut or fading out.
        if (!open || closingMs != 0L) return true;
        Minecraft mc = Minecraft.m_91087_();
        // Converts cursor pixels to GUI units. For example, x 960 in a 1920-pixel window with a
        // GUI width of 960 gives 480. The max(1, ...) avoids dividing by zero when the window size
        // is 0.
        double gx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_()
                / Math.max(1, mc.m_91268_().m_85443_());
        double gy = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_()
                / Math.max(1, mc.m_91268_().m_85444_());
        // The rects are 12 GUI units apart (an 18 gap less 3 padding each side), so they never
        // overlap. The click tests the rects stored by the last render.
        if (over(gx, gy, cfX0, cfY0, cfX1, cfY1)) close(true);
        else if (over(gx, gy, caX0, caY0, caX1, caY1)) close(false);
        // Swallow every click so a miss doesn't reach the world.
        return true;
    }

    private static int boxH(Font font) {
        return font.f_92710_ + PAD_Y * 2;
    }

    /**
     * Must match the layout in render(): question at guiHeight - 72, choices one box height plus
     * ROW_GAP below.
     */
    private static int choicesCenterY(int guiHeight, Font font) {
        int qy = guiHeight - BASE_FROM_BOTTOM;
        int cy = qy + boxH(font) + ROW_GAP;
        return cy + boxH(font) / 2;
    }

    public static void render(GuiGraphicsExtractor graphics) {
        if (!open) return;
        // The close fade runs from full opacity even if the close starts mid fade-in. Example:
        // 55ms into the close gives fade 0.5.
        long elapsed = System.currentTimeMillis() - (closingMs != 0L ? closingMs : openedMs);
        float fade = closingMs != 0L ? 1f - elapsed / (float) FADE_OUT_MS : Math.min(1f, elapsed / (float) FADE_IN_MS);
        fade = Math.max(0f, Math.min(1f, fade));
        // Nearly invisible frames draw nothing; tick() clears the state once the close fade ends.
        if (fade <= 0.02f) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        int cx = graphics.guiWidth() / 2;
        int bh = boxH(font);
        int qy = graphics.guiHeight() - BASE_FROM_BOTTOM;

        // Question block.
        int qW = font.m_92895_(QUESTION) + PAD_X * 2;
        box(graphics, cx - qW / 2, qy, qW, bh, fade);
        int qcol = fade(Palette.p().text, fade);
        // Text whose faded alpha is 2 or less is skipped.
        if (qcol >>> 24 > 2) graphics.centeredText(font, QUESTION, cx, qy + PAD_Y, qcol);

        // Confirm · Cancel block.
        int cfW = font.m_92895_(CONFIRM), caW = font.m_92895_(CANCEL);
        int boxW = cfW + MID_GAP + caW + PAD_X * 2;
        int x = cx - boxW / 2, y = qy + bh + ROW_GAP;
        box(graphics, x, y, boxW, bh, fade);
        int cfTextX = x + PAD_X, caTextX = x + PAD_X + cfW + MID_GAP, textY = y + PAD_Y;
        // Each hit rect pads its label by 3 on both sides and spans the full box height. It is
        // rebuilt every frame for the current GUI size.
        cfX0 = cfTextX - 3; cfY0 = y; cfX1 = cfTextX + cfW + 3; cfY1 = y + bh;
        caX0 = caTextX - 3; caY0 = y; caX1 = caTextX + caW + 3; caY1 = y + bh;

        double mx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_()
                / Math.max(1, mc.m_91268_().m_85443_());
        double my = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_()
                / Math.max(1, mc.m_91268_().m_85444_());
        // Hover highlight is off while closing, matching handleClick ignoring clicks then.
        boolean cfHover = closingMs == 0L && over(mx, my, cfX0, cfY0, cfX1, cfY1);
        boolean caHover = closingMs == 0L && over(mx, my, caX0, caY0, caX1, caY1);

        if (cfHover) graphics.fill(cfX0, y + 1, cfX1, y + bh - 1, fade(Palette.p().hoverBg, fade));
        if (caHover) graphics.fill(caX0, y + 1, caX1, y + bh - 1, fade(Palette.p().hoverBg, fade));
        int cfCol = fade(cfHover ? Palette.p().hoverText : Palette.p().text, fade);
        int caCol = fade(caHover ? Palette.p().hoverText : Palette.p().text, fade);
        if (cfCol >>> 24 > 2) graphics.text(font, CONFIRM, cfTextX, textY, cfCol, true);
        if (caCol >>> 24 > 2) graphics.text(font, CANCEL, caTextX, textY, caCol, true);
    }

    /** Dialog-style block (border, fill, top/bottom bevel), fading with the open/close transition. */
    private static void box(GuiGraphicsExtractor graphics, int x, int y, int w, int h, float fade) {
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, fade(Palette.p().outline, fade));
        graphics.fill(x, y, x + w, y + h, fade(Palette.p().soulsBg, fade));
        graphics.fill(x, y, x + w, y + 1, fade(Palette.p().edgeHi, fade));
        graphics.fill(x, y + h - 1, x + w, y + h, fade(Palette.p().edge, fade));
    }

    private static boolean over(double mx, double my, int x0, int y0, int x1, int y1) {
        return mx >= x0 && mx <= x1 && my >= y0 && my <= y1;
    }

    /**
     * Scales the colour's own alpha rather than replacing it. Example: alpha 204 at fade 0.5 gives
     * 102; a colour with alpha 0 stays invisible.
     */
    private static int fade(int argb, float fade) {
        int base = (argb >>> 24) & 0xFF;
        int alpha = Math.max(0, Math.min(255, Math.round(base * fade)));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }
}
