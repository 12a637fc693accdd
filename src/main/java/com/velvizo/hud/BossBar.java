package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.mixin.BossHealthOverlayAccessor;
import com.velvizo.mixin.LerpingBossEventAccessor;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.LerpingBossEvent;

/**
 * Boss bar HUD: the boss name above a centered bar with a trailing "delayed damage" chip, and ◆ accents at the
 * ends, all in the active {@link Palette}.
 *
 * <p>Draws every tracked boss event, stacked upward. The chip ({@link Chip}) holds after a hit, then recedes at a
 * flat rate.
 */
public final class BossBar {
    private BossBar() {}

    private static final int HOLD_SINGLE = 20; // flat ticks before the chip recedes after one clean hit (~1s @20tps)
    private static final int HOLD_COMBO = 30; // a follow-up hit before recovery extends the window (~1.5s)
    private static final float RECEDE_PER_TICK = 0.02f; // ~2.5s to drain a full bar down to the target
    private static final int BAR_H = 10;
    private static final int BOTTOM_OFFSET = 36;
    private static final int NAME_GAP = 11;
    private static final int ROW_STEP = 28;

    // Each boss carries its OWN chip, keyed by its overlay UUID.
    private static final Map<UUID, Chip> CHIPS = new HashMap<>();

    /** Advance each boss's chip once per client tick toward its event's target value. */
    public static void tick(Minecraft mc) {
        // events() is null when f_91065_ is null, and that is handled like no bosses.
        Map<UUID, LerpingBossEvent> events = events(mc);
        if (events == null || events.isEmpty()) {
            CHIPS.clear(); // no bosses -> drop every chip, so the next bosses re-seed full
            return;
        }
        for (Map.Entry<UUID, LerpingBossEvent> entry : events.entrySet()) {
            float target = ((LerpingBossEventAccessor) entry.getValue()).velvizo$target();
            // A new Chip seeds itself on its first update, so a boss first seen already damaged
            // shows no chip.
            CHIPS.computeIfAbsent(entry.getKey(), key -> new Chip()).update(clamp01(target));
        }
        CHIPS.keySet().retainAll(events.keySet()); // drop chips for bosses no longer tracked
    }

    /** Render one bar per tracked boss, stacked upward from the bottom. */
    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Map<UUID, LerpingBossEvent> events = events(mc);
        if (events == null || events.isEmpty()) return;

        Font font = mc.f_91062_;
        // Bar is 55% of the GUI width, capped at 420: width 480 gives 264, width 1000 gives 420.
        int barW = Math.min((int) (graphics.guiWidth() * 0.55f), 420);
        int x = (graphics.guiWidth() - barW) / 2;
        // Example: guiHeight 270 puts the first bar top at 224, the next at 196 (ROW_STEP 28
        // apart).
        int firstBarTop = graphics.guiHeight() - BOTTOM_OFFSET - BAR_H; // first (bottom-most) bar's top edge
        int i = 0;
        for (Map.Entry<UUID, LerpingBossEvent> entry : events.entrySet()) {
            LerpingBossEvent ev = entry.getValue();
            int y = firstBarTop - i * ROW_STEP;
            float frac = clamp01(((LerpingBossEventAccessor) ev).velvizo$target()); // the event's target, not its lerped value
            Chip chip = CHIPS.get(entry.getKey());
            // Before tick() has created a chip, the chip equals the fill, so no trailing chip
            // shows.
            float chipFrac = chip != null ? chip.edge() : frac;
            drawBar(graphics, font, x, y, barW, frac, chipFrac, ev.m_18861_().getString());
            i++;
        }
    }

    private static void drawBar(GuiGraphicsExtractor graphics, Font font, int x, int y, int w, float frac, float chipFrac, String name) {
        int h = 8;
        // Name above the bar, left-aligned with it.
        graphics.text(font, name, x, y - NAME_GAP, Palette.p().text, true);

        // Bar: outline + empty slab, a trailing CHIP that lags behind real damage, then the live fill, each with a
        // one-pixel top highlight band.
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        graphics.fill(x, y, x + w, y + h, Palette.p().barEmpty);
        // Widths are truncated: w 264 at frac 0.5 gives 132.
        int hw = (int) (w * frac);
        int cw = (int) (w * chipFrac);
        // The DS2 theme draws no top highlight band.
        if (cw > hw) {
            // The chip is drawn before the fill, so only the part from hw to cw stays visible.
            graphics.fillGradient(x, y, x + cw, y + h, Palette.p().chipTop, Palette.p().chipBot);
            if (!MsTheme.isDs2()) graphics.fill(x, y, x + cw, y + 1, Palette.p().barHi);
        }
        if (hw > 0) {
            graphics.fillGradient(x, y, x + hw, y + h, Palette.p().barFillTop, Palette.p().barFillBot);
            if (!MsTheme.isDs2()) graphics.fill(x, y, x + hw, y + 1, Palette.p().barHi);
        }

        // ◆ accents at the bar ends.
        diamond(graphics, x - 5, y + h / 2);
        diamond(graphics, x + w + 5, y + h / 2);
    }

    private static void diamond(GuiGraphicsExtractor graphics, int cx, int cy) {
        // Two crossing 2x6 bars form the diamond; the 2x2 centre is drawn last so it stays bright.
        graphics.fill(cx - 1, cy - 3, cx + 1, cy + 3, Palette.p().edge);
        graphics.fill(cx - 3, cy - 1, cx + 3, cy + 1, Palette.p().edge);
        graphics.fill(cx - 1, cy - 1, cx + 1, cy + 1, Palette.p().edgeHi); // bright center
    }

    private static Map<UUID, LerpingBossEvent> events(Minecraft mc) {
        if (mc.f_91065_ == null) return null;
        return ((BossHealthOverlayAccessor) mc.f_91065_.m_93090_()).velvizo$events();
    }

    private static float clamp01(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    /** One bar's chip state: an edge that jumps to the pre-hit value, holds it flat, then recedes. */
    private static final class Chip {
        private float value = -1f; // last seen target; -1 = unseeded
        private float edge = -1f;
        private int delay = 0;
        private boolean combo = false;
        private boolean unstoppable = false;

        void update(float current) {
            // value below 0 is the only unseeded state; targets are clamped to 0..1 before
            // update().
            if (value < 0f) { // first sight: seed full, no phantom chip
                value = edge = current;
                return;
            }
            // Once unstoppable is set, further hits neither raise the edge nor restart the hold,
            // and the edge keeps receding.
            if (current < value) { // hit landed: trail the edge, then hold
                if (!unstoppable) {
                    // max() keeps the edge from ever dropping on a hit.
                    edge = Math.max(edge, value);
                    if (delay > 0) {
                        if (!combo) {
                            combo = true; // the extended combo hold begins on the FIRST follow-up hit, not every follow-up
                            delay = HOLD_COMBO;
                        }
                    } else {
                        combo = false;
                        delay = HOLD_SINGLE;
                    }
                }
            } else if (current > edge) { // healed past the edge: snap the chip back
                edge = current;
                combo = false;
                unstoppable = false;
                delay = 0;
            }
            value = current;

            if (delay > 0) {
                // The hold counts down in the same call that set it, so HOLD_SINGLE 20 gives 20
                // flat calls including the hit.
                if (--delay == 0) unstoppable = true;
            } else if (edge > value) {
                // At 0.02 per tick, a drop from 1.0 to 0 takes 50 ticks.
                edge = Math.max(value, edge - RECEDE_PER_TICK);
                if (edge <= value) {
                    edge = value;
                    combo = false;
                    unstoppable = false;
                }
            }
        }

        float edge() {
            // An unseeded chip reads as 0, not -1.
            return edge < 0f ? 0f : edge;
        }
    }
}
