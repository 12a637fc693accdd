/*
 * Draws a one-off intro card on the HUD. show records the wall-clock start and plays a sound;
 * render, called each frame, turns the elapsed time into an alpha through SoulsBanner.curve over
 * the fade-in, hold and fade-out, then draws a tinted panel, a doubled-size title and the control
 * lines. startMs is the only shared state: zero hides the card, and render resets it to zero once
 * the total has passed, so the card ends with no other call.
 */
package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

/**
 * The first-join intro card: a title and the main controls, faded in and out on the system clock
 * and ended by its own timer. {@link #show} starts it with the game-start sting.
 */
public final class IntroPrompt {

    private static final long FADE_IN = 800;
    private static final long HOLD = 7000;
    private static final long FADE_OUT = 1200;
    /**
     * 800 + 7000 + 1200 = 9000 ms.
     */
    private static final long TOTAL = FADE_IN + HOLD + FADE_OUT;
    private static final float SCALE = 2.0f;

    private static final String TITLE = "SOULSCRAFTER";
    private static final String[] LINES = {
            "Souls are earned by slaying. Rest at bonfires to spend them.",
            "R  interact     V  quick item     E  inventory",
            "C  leap while running     P  status",
    };

    private IntroPrompt() {}

    /** Zero means no card. */
    private static long startMs = 0;

    public static void show() {
        startMs = System.currentTimeMillis();
        UiSound.play(VelviZoSounds.GAME_START, 0.8F);
    }

    public static void render(GuiGraphicsExtractor g) {
        // Covered frames draw nothing, but the clock keeps running, so time spent under the
        // transition counts toward the 9000 ms.
        if (startMs == 0 || Transition.covering()) return;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed >= TOTAL) {
            startMs = 0;
            return;
        }
        int ai = (int) (SoulsBanner.curve(elapsed, FADE_IN, HOLD, FADE_OUT) * 0xFF);
        // Frames with an alpha of 2 or less skip all drawing.
        if (ai <= 2) return;

        Font font = Minecraft.m_91087_().f_91062_;
        // The title is measured at double width because it is drawn at SCALE; the lines use normal
        // size, and 16 px of padding goes on each side.
        int w = (int) (font.m_92895_(TITLE) * SCALE);
        for (String line : LINES) w = Math.max(w, font.m_92895_(line));
        w += 32;
        // 30 px for the title band, 12 per line and a 10 px margin: three lines give 76 px.
        int h = 30 + LINES.length * 12 + 10;
        int cx = g.guiWidth() / 2;
        int x = cx - w / 2, y = (int) (g.guiHeight() * 0.22f);
        // Each colour's alpha is replaced by a share of ai: at ai 128 the outline gets 0x60 and
        // the fill 0x58.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, (ai * 0xC0 / 0xFF) << 24);
        g.fill(x, y, x + w, y + h, (ai * 0xB0 / 0xFF) << 24 | (Palette.p().soulsBg & 0xFFFFFF));
        g.fill(x, y, x + w, y + 1, (ai << 24) | (Palette.p().edgeHi & 0xFFFFFF));
        g.fill(x, y + h - 1, x + w, y + h, (ai << 24) | (Palette.p().edge & 0xFFFFFF));

        GuiGraphicsExtractor.Pose pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx, y + 8);
        pose.scale(SCALE, SCALE);
        // After the translate and scale, an x of minus half the unscaled title width centres the
        // title on cx.
        g.text(font, TITLE, -font.m_92895_(TITLE) / 2, 0, (ai << 24) | (Palette.p().title & 0xFFFFFF), true);
        pose.popMatrix();
        int ty = y + 32;
        for (String line : LINES) {
            g.centeredText(font, line, cx, ty, (ai << 24) | (Palette.p().text & 0xFFFFFF));
            ty += 12;
        }
    }
}
