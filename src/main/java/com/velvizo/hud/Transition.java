package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;

/**
 * The bonfire-transition visual feedback: after a short lead-in (or, on death, the ash dissolve
 * with "YOU DIED" over it) a black cover fades in, holds solid with a spinner in the bottom-right
 * corner while world sounds are muted, then fades back out to reveal the world.
 */
public final class Transition {

    private Transition() {
    }

    // Cover phases (ms from start). Rest: short warp lead-in; death: the dissolve first.
    private static final long TEXT_IN = 1200, TEXT_HOLD = 2300, FADE_OUT_START = 3500, TEXT_OUT = 2000;
    /**
     * Warp cover runs 400 + 1000 + 4000 + 1000 = 6400 ms and death runs 5500 + 1000 + 4000 + 1000
     * = 11500 ms. The YOU DIED text ends at FADE_OUT_START + TEXT_OUT = 5500 = DEATH_LEAD, just as
     * the cover begins.
     */
    private static final long DEATH_LEAD = 5500, WARP_LEAD = 400, FADE = 1000;
    // Fully-black hold, then the reveal fade.
    private static final long BLACK = 4000, FADE_OUT = 1000;

    private static final float DIED_SCALE = 3f;

    /**
     * All state is static, so only one transition plays at a time.
     */
    private static boolean active = false;   // a transition is playing its cover
    private static boolean death = false;   // dissolve-then-cover instead of a plain warp cover
    private static long startMs = 0;
    private static boolean soundPaused = false;

    private static long blackStart() { return death ? DEATH_LEAD : WARP_LEAD; }
    private static long total() { return blackStart() + FADE + BLACK + FADE_OUT; }

    /**
     * Restarts the clock even if a transition is already playing. A death also plays YOU_DIED at
     * 0.9, scaled by MsAudio.
     */
    public static void start(boolean isDeath) {
        active = true;
        death = isDeath;
        startMs = System.currentTimeMillis();
        soundPaused = false;
        if (isDeath) {
            UiSound.play(VelviZoSounds.YOU_DIED, 0.9f);
        }
    }

    /** Drops any in-flight transition, resuming world sounds it paused. */
    public static void reset() {
        if (soundPaused) Minecraft.m_91087_().m_91106_().m_120407_();
        active = false;
        death = false;
        soundPaused = false;
    }

    /** True while a transition is playing. */
    public static boolean covering() {
        return active;
    }

    /** True while the screen is frozen — through the lead-in, the fade-in and the all-black hold. */
    public static boolean isFrozen() {
        // Frozen from 0 to blackStart + FADE + BLACK, e.g. 0–5400 ms for a warp. The reveal fade
        // is not frozen.
        return active && System.currentTimeMillis() - startMs < blackStart() + FADE + BLACK;
    }

    /** True while a death is playing out (floating screen-space YOU DIED text). */
    public static boolean isDying() {
        return active && death;
    }

    /** True from the start of the black fade-in until the end of the all-black hold. */
    public static boolean isCameraLocked() {
        long e = System.currentTimeMillis() - startMs;
        // Starts at blackStart, not 0, so on death the camera stays free through the dissolve. For
        // a warp this is 400–5400 ms.
        return active && e >= blackStart() && e < blackStart() + FADE + BLACK;
    }

    public static void tick(Minecraft client) {
        if (!active) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startMs;
        long blackStart = blackStart();
        // Dissolve the player into ash at the start of a death.
        if (death && elapsed < blackStart) {
            spawnDissolve(client);
        }

        // Mute world sounds during the all-black hold, until it clears.
        boolean shouldMute = elapsed >= blackStart + FADE && elapsed < blackStart + FADE + BLACK;
        // soundPaused makes the pause and resume happen once per edge rather than on every tick.
        if (shouldMute && !soundPaused) {
            client.m_91106_().m_120391_();
            soundPaused = true;
        } else if (!shouldMute && soundPaused) {
            client.m_91106_().m_120407_();
            soundPaused = false;
        }

        // Both tick and render end the transition, whichever sees the end first. Only tick resumes
        // paused sound.
        if (elapsed >= total()) {
            if (soundPaused) {
                client.m_91106_().m_120407_();
                soundPaused = false;
            }
            active = false;
        }
    }

    /** Sprays gray ash off the player's body — the death dissolve. */
    private static void spawnDissolve(Minecraft client) {
        if (client.f_91074_ == null || client.f_91073_ == null) {
            return;
        }
        LocalPlayer p = client.f_91074_;
        RandomSource rng = p.m_217043_();
        double h = p.m_20206_();
        // Five ash particles per call, for as long as the dissolve lasts.
        int spawned = 5;
        for (int i = 0; i < spawned; i++) {
            // Horizontal offsets fall within ±0.35 of the player's position.
            double x = (rng.m_188500_() - 0.5) * 0.7;
            double z = (rng.m_188500_() - 0.5) * 0.7;
            double y = rng.m_188500_() * h; // spawn at a random height across the whole body
            // A few rise off the body while most drift down.
            double vx, vy, vz;
            // About 30% of particles rise and spread outward at 0.12 of their offset. The rest
            // sink at 0.03–0.08 with a slight spread.
            if (rng.m_188501_() < 0.3f) {
                vx = x * 0.12;
                vy = 0.02 + rng.m_188500_() * 0.05;
                vz = z * 0.12;
            } else {
                vx = x * 0.02;
                vy = -0.03 - rng.m_188500_() * 0.05;
                vz = z * 0.02;
            }
            client.f_91073_.m_7106_(ParticleTypes.f_123810_,
                    p.m_20185_() + x, p.m_20186_() + y, p.m_20189_() + z, vx, vy, vz);
        }
    }

    public static void render(GuiGraphicsExtractor g) {
        if (!active) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startMs;
        long blackStart = blackStart();
        // Render can end the transition before tick does. Sound is only resumed in tick.
        if (elapsed >= blackStart + FADE + BLACK + FADE_OUT) { // fully over — lift the freeze
            active = false;
            return;
        }
        // Black cover: fades in, holds solid, then reveals the world.
        float black;
        if (elapsed < blackStart) {
            black = 0f;
        } else if (elapsed < blackStart + FADE) {
            // Example for a warp: at elapsed 900, (900 - 400) / 1000 = 0.5, giving alpha 127.
            black = (elapsed - blackStart) / (float) FADE;
        } else if (elapsed < blackStart + FADE + BLACK) {
            black = 1f;
        } else {
            black = 1f - (elapsed - (blackStart + FADE + BLACK)) / (float) FADE_OUT;
        }
        int blackA = (int) (clamp01(black) * 255);
        if (blackA > 0) {
            // One color, varying alpha.
            g.fill(0, 0, g.guiWidth(), g.guiHeight(), blackA << 24);
        }
        if (elapsed >= blackStart + FADE) { // from the solid hold through the reveal, never during the fade-in
            // The spinner takes the cover's alpha, so it fades out with the reveal and stops
            // drawing below 0.02.
            drawLoadingSpinner(g, clamp01(black));
        }
        if (death && elapsed < blackStart) { // YOU DIED floats over the dissolve, before the cover
            drawYouDied(g, elapsed);
        }
    }

    /** Bottom-right activity spinner. */
    private static void drawLoadingSpinner(GuiGraphicsExtractor g, float alpha) {
        if (alpha <= 0.02f) {
            return;
        }
        drawSpinner(g, g.guiWidth() - 12, g.guiHeight() - 11, alpha);
    }

    /** 8 dim dots orbiting, the head brightest and fading around the ring. */
    private static void drawSpinner(GuiGraphicsExtractor g, int cx, int cy, float alpha) {
        int n = 8;
        float radius = 5f;
        // The head advances one dot every 90 ms, so a full orbit takes 720 ms.
        int head = (int) ((System.currentTimeMillis() / 90L) % n);
        for (int i = 0; i < n; i++) {
            // Adding n before the second modulo keeps the result in 0..n-1. Java's % goes negative
            // when i > head.
            int behind = ((head - i) % n + n) % n;
            // Brightness steps 1, 0.78, 0.56, 0.34, then floors at 0.12 from four dots behind
            // onward.
            float bright = Math.max(0.12f, 1f - behind * 0.22f);
            int a = (int) (alpha * bright * 220);
            if (a <= 4) {
                continue;
            }
            // Dot 0 sits at the top. Because screen y grows downward, increasing i runs clockwise.
            double ang = 2 * Math.PI * i / n - Math.PI / 2;
            int px = cx + (int) Math.round(Math.cos(ang) * radius);
            int py = cy + (int) Math.round(Math.sin(ang) * radius);
            g.fill(px - 1, py - 1, px + 1, py + 1, (a << 24) | 0xe0d8c0);
        }
    }

    private static void drawYouDied(GuiGraphicsExtractor g, long elapsed) {
        // fade in, hold, fade out — timed to the dissolve before the cover comes in
        float alpha;
        if (elapsed < TEXT_IN) {
            // The text ramps in over 1200 ms, holds until 3500 ms, then fades over 2000 ms to zero
            // at 5500 ms.
            alpha = elapsed / (float) TEXT_IN;
        } else if (elapsed < FADE_OUT_START) {
            alpha = 1f;
        } else {
            alpha = 1f - (elapsed - FADE_OUT_START) / (float) TEXT_OUT;
        }
        int textAlpha = (int) (clamp01(alpha) * 255);
        if (textAlpha <= 2) {
            return;
        }
        // The dim backdrop tracks the text and peaks at 150/255.
        int dimAlpha = (int) (clamp01(alpha) * 150);
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), dimAlpha << 24);
        int color = (textAlpha << 24) | Palette.p().diedRgb;
        Font font = Minecraft.m_91087_().f_91062_;
        String text = "YOU DIED";
        int cx = g.guiWidth() / 2;
        int cy = (int) (g.guiHeight() * 0.42f);
        int textW = font.m_92895_(text);
        GuiGraphicsExtractor.Pose pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx, cy);
        pose.scale(DIED_SCALE, DIED_SCALE);
        // Translating before scaling puts the centre at cx. The unscaled -textW/2 then centres the
        // text, which is drawn three times larger.
        g.text(font, text, -textW / 2, 0, color, true);
        pose.popMatrix();
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
