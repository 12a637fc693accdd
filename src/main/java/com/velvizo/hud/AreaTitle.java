package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** The biome-change banner (client). Watches the player's biome and, after entering a different one,
 * fades a large title with the biome's name in and out across the upper middle of the screen. */
public final class AreaTitle {
    private AreaTitle() {}

    private static final long FADE_IN = 700;
    private static final long HOLD = 2600;
    private static final long FADE_OUT = 1400;
    /**
     * Whole title lasts 700 + 2600 + 1400 = 4700 ms; render clears area once this has elapsed.
     */
    private static final long TOTAL = FADE_IN + HOLD + FADE_OUT;
    // Delay between entering a new biome and showing its title; the newest biome entered by then is shown.
    private static final long ENTER_DELAY = 2000;
    // Minimum gap between titles -- within this, a further arrival is ignored entirely (card + sting both
    // skipped).
    private static final long COOLDOWN = 10000;
    private static final float VOLUME = 0.6f;
    private static final float SCALE = 2.0f;

    /**
     * Null means no title is on screen.
     */
    private static String area = null;
    private static long startMs = 0;
    /**
     * Dimension id plus biome id of the last tick, compared to detect an arrival.
     */
    private static String lastKey = null;
    // A biome we've entered whose title hasn't been shown yet; shown once pendingAt passes.
    private static String pendingArea = null;
    private static long pendingAt = 0;
    // No title until this (absolute time); set each time one fires. Initial 0 = no cooldown.
    private static long cooldownUntil = 0;

    /** Drive the title once per client tick from the player's world/biome. Entering a new biome queues
     * it; the title shows once ENTER_DELAY has passed since the first queued arrival. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        // Clearing lastKey and the cooldown here means the first biome after rejoining a world
        // always counts as a fresh arrival.
        if (player == null || level == null) {
            lastKey = null;
            pendingArea = null;
            cooldownUntil = 0;
            area = null;
            return;
        }
        long now = System.currentTimeMillis();
        Holder<Biome> biome = level.m_204166_(player.m_20183_());
        ResourceLocation bid = biome.m_203543_().map(k -> k.m_135782_()).orElse(null);
        if (bid != null) {
            // The dimension is part of the key, so the same biome id in another dimension still
            // counts as a change.
            String key = level.m_46472_().m_135782_() + "|" + bid;
            if (!key.equals(lastKey)) {
                lastKey = key;
                // During the cooldown lastKey still advances, so a biome entered then is never
                // queued later unless left and re-entered.
                if (now >= cooldownUntil) {
                    // Later arrivals before pendingAt only swap the name. The 2 s timer is not
                    // restarted.
                    if (pendingArea == null) pendingAt = now + ENTER_DELAY; // fresh arrival: start the timer
                    pendingArea = prettify(bid.m_135815_());                // always the newest biome
                }
            }
        }
        // Show the queued biome once its delay has passed.
        if (pendingArea != null && now >= pendingAt) {
            area = pendingArea;
            startMs = now;
            pendingArea = null;
            cooldownUntil = now + COOLDOWN;   // lock out new titles for a while
            UiSound.play(VelviZoSounds.AREA, VOLUME);
        }
    }

    /**
     * Turns a biome path into words, e.g. "dark_forest" becomes "Dark Forest". Empty pieces from
     * doubled or edge underscores are skipped, and the rest of each word is kept as is.
     */
    private static String prettify(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("_")) {
            if (part.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    /** Shows {@code name} as the area title right now, bypassing the biome check. Resets the timer and
     *  plays the same entry sting. */
    public static void flash(String name) {
        area = name;
        startMs = System.currentTimeMillis();
        pendingArea = null;
        // Biome arrivals during the next 10 s are ignored, as after a normal title.
        cooldownUntil = startMs + COOLDOWN;
        UiSound.play(VelviZoSounds.AREA, VOLUME);
    }

    public static void render(GuiGraphicsExtractor graphics) {
        if (area == null) return;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed >= TOTAL) { area = null; return; }

        float a;
        // Example: elapsed 350 gives a = 0.5 and alpha 127. Elapsed 4000 is 700 ms into the
        // fade-out and gives 0.5 as well.
        if (elapsed < FADE_IN) a = elapsed / (float) FADE_IN;
        else if (elapsed < FADE_IN + HOLD) a = 1.0f;
        else a = 1.0f - (elapsed - FADE_IN - HOLD) / (float) FADE_OUT;
        int alpha = (int) (a * 255);
        // Nearly transparent frames (alpha 0..2) are skipped.
        if (alpha <= 2) return;

        int argb = (alpha << 24) | Palette.p().areaTitleRgb;
        Font font = Minecraft.m_91087_().f_91062_;
        int cx = graphics.guiWidth() / 2;
        int cy = (int) (graphics.guiHeight() * 0.28f);
        int w = font.m_92895_(area);

        GuiGraphicsExtractor.Pose pose = graphics.pose();
        pose.pushMatrix();
        // Translate before scale, so -w/2 and the underline are in unscaled font units and end up
        // doubled and centred on cx.
        pose.translate(cx, cy);
        pose.scale(SCALE, SCALE);
        graphics.text(font, area, -w / 2, 0, argb, true);
        // Underline sits 2 units below the line height and runs 4 units past the text width on
        // each side.
        int under = font.f_92710_ + 2;
        int half = w / 2 + 4;
        graphics.fill(-half, under, half, under + 1, argb);
        pose.popMatrix();
    }
}
