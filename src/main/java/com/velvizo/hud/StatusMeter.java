package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.theme.Palette;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * HUD meters for Poison and Wither: one short bar per active effect, stacked below the
 * screen centre, draining as the effect's remaining duration runs out.
 */
public final class StatusMeter {
    /**
     * Each bar is 68×4 px, and bars are stacked 8 px apart.
     */
    private static final int BAR_W = 68, BAR_H = 4, GAP = 4;

    private StatusMeter() {}

    /** Effects that get a meter, and the matching fill colors. */
    private static final MobEffect[] WATCHED = watched();
    /**
     * Index-aligned with WATCHED. Both arrays must keep the same length and order.
     */
    private static final int[] COLORS = {-6145069, -10867602};

    private static MobEffect[] watched() {
        return new MobEffect[]{MobEffects.f_19614_, MobEffects.f_19615_};
    }

    /**
     * Largest remaining duration seen per effect since it was last absent, used as the
     * bar's full length.
     */
    private static final Map<MobEffect, Integer> maxDuration = new HashMap<>();

    public static void render(GuiGraphicsExtractor g, LocalPlayer player) {
        int cx = g.guiWidth() / 2;
        // The first bar sits at two thirds of the screen height, and the rest stack below it.
        int y = Math.round(g.guiHeight() * 0.66F);
        int drawn = 0;
        for (int i = 0; i < WATCHED.length; i++) {
            MobEffect effect = WATCHED[i];
            MobEffectInstance inst = player.m_21124_(effect);
            if (inst == null) {
                maxDuration.remove(effect);  // gone → drop the baseline so the next one refills
                continue;
            }
            // An infinite effect has no countdown; show it full.
            float frac;
            if (inst.m_267577_()) {
                frac = 1f;
            } else {
                // Keeps the longest remaining duration seen. A longer re-application raises the
                // baseline and shows the bar full again. Example: first seen at 200, now 50, gives
                // 0.25.
                int max = maxDuration.merge(effect, inst.m_19557_(), Math::max);
                // The max > 0 check avoids dividing by zero.
                frac = max > 0 ? Math.min(1f, (float) inst.m_19557_() / max) : 0f;
            }
            // Only present effects advance the stack, so absent ones leave no gap.
            drawBar(g, cx, y + drawn * (BAR_H + GAP), COLORS[i], frac);
            drawn++;
        }
    }

    /** One meter: a thin dark frame, an empty track, and a color fill at {@code frac}. */
    private static void drawBar(GuiGraphicsExtractor g, int cx, int y, int color, float frac) {
        int x = cx - BAR_W / 2;
        g.fill(x - 1, y - 1, x + BAR_W + 1, y + BAR_H + 1, Palette.p().outline);
        g.fill(x, y, x + BAR_W, y + BAR_H, Palette.p().barEmpty);
        // Example: frac 0.25 fills 17 of 68 px.
        int fw = Math.round(BAR_W * frac);
        if (fw > 0) {
            g.fill(x, y, x + fw, y + BAR_H, color);
            // Subtle top highlight on the fill.
            g.fill(x, y, x + fw, y + 1, 0x50FFFFFF);
        }
    }

}
