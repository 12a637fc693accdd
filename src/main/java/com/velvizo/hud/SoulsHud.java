package com.velvizo.hud;

import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.dev.DevMode;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Equipment;
import com.velvizo.loot.LootPickup;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The in-world HUD, painted each frame:
 * <ul>
 *   <li><b>Health</b> bar anchored top-left.
 *   <li><b>Stamina</b> bar below it.
 *   <li><b>Equipment</b> bottom-left: the selected quick item with the next quick
 *       items peeking above it, and the left/right hand slots beside them.
 *   <li><b>Soul balance</b> readout bottom-right.
 *   <li><b>Prompts</b> (pickup / rest / portal / read) at the bottom centre.
 * </ul>
 * Colours all come from the theme {@link Palette}.
 */
public final class SoulsHud {

    /**
     * Side inset shared by the equipment column on the left and the souls panel on the right.
     */
    private static final int MARGIN = 12;
    /** Item icon size. */
    private static final int ICON = 16;
    /**
     * This is also the top-left offset of the health and stamina bars and is passed to the buff
     * icons, so changing it moves those too.
     */
    private static final int BOTTOM_MARGIN = 14;
    /**
     * Exponent for the stat-bar growth curve. Above 1 the bar front-loads its
     * growth, so the early stat points visibly widen it and later ones add less,
     * leveling off as it nears the ceiling.
     */
    private static final double BAR_FRONTLOAD = 2.2;

    private SoulsHud() {}

    /** HUD layout metrics. */
    private static final class Ds2 {
        static final int BAR_X = 14;
        static final int BAR_Y = 14;
        static final int HP_H = 5;
        /** Stamina height, kept equal to {@link #HP_H}. */
        static final int STAM_H = 5;
        /** Vertical gap between the HP row and the stamina row. */
        static final int GAP = 5;
        /** Main equipment slot edge. */
        static final int CROSS_SLOT = 32;
        /** Small peek slot edge. */
        static final int CROSS_PEEK = 20;
        static final int CROSS_GAP = 3;
        /** Plate height for the item-name pill. */
        static final int PLATE_H = 16;
        /** Room reserved below the main slot for its label. */
        static final int LABEL_ROOM = 26;
    }

    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // Dev mode hides the whole HUD.
        if (DevMode.isOn(player)) return;
        Font font = mc.f_91062_;
        PlayerStats stats = Stats.getOrDefault(player);
        // Scale the Vigor-derived bar width by the player's actual max health relative
        // to the stat-derived max, so extra max health from elsewhere lengthens the bar.
        float baseMaxHp = stats.maxHealthHp();
        // A zero stat-derived max would divide by zero, so the scale falls back to 1. Example:
        // stat max 20 and real max 24 give 1.2, a bar 20% longer.
        float hpScale = baseMaxHp > 0f ? player.m_21233_() / baseMaxHp : 1f;
        // Each call paints over the ones before it, so the later overlays sit on top of the bars
        // and slots.
        renderHealthBar(g, player.m_21223_(), player.m_21233_(), stats.vitality(), hpScale);
        renderStaminaBar(g, stats.endurance());
        BuffIcons.render(g, player, BOTTOM_MARGIN, 34);
        renderEquipment(g, font, player);
        renderSouls(g, font, stats.souls());
        renderPrompt(g, font, player);
        renderLootNotice(g, font, player);
        StatusMeter.render(g, player);
        WeaponRisk.render(g);
        BossBar.render(g);
        IntroPrompt.render(g);
        AreaTitle.render(g);
    }

    /**
     * Pixel width for a stat bar (Vigor HP, Endurance stamina): it starts at
     * {@code baseLen} at level 10 and grows towards {@code maxFraction} of the screen
     * width at the 99 cap. It front-loads its growth (see {@link #BAR_FRONTLOAD}):
     * steepest at the bottom so early points visibly widen the bar, easing as it
     * nears the ceiling. Never narrower than {@code baseLen}, never wider than 60%
     * of the screen.
     */
    private static int barWidth(int level, int guiWidth, float baseLen, float maxFraction) {
        // Worked example for HP on a 480-wide screen (base 90, fraction 0.62): level 10 gives 90.
        // Level 55 gives t≈0.506 and growth≈0.79, about 253 px. Level 99 would reach 297, but the
        // 60% cap stops it at 288.
        float maxLen = guiWidth * maxFraction;
        // Levels below 10 draw the base width, and levels above 99 draw the full width.
        int clamped = Math.max(PlayerStats.BASE_ATTR, Math.min(99, level));
        // 89 is the span 99 - 10, so t runs 0..1.
        float t = (clamped - PlayerStats.BASE_ATTR) / 89f;
        // 1-(1-t)^k is steepest at t=0 (early gains) and flattens toward maxLen (t=1).
        float grown = 1f - (float) Math.pow(1f - t, BAR_FRONTLOAD);
        float len = baseLen + (maxLen - baseLen) * grown;
        // The outer max is applied last, so when baseLen is above 60% of a narrow screen the bar
        // stays at baseLen.
        return (int) Math.max(baseLen, Math.min(len, guiWidth * 0.60f));
    }

    /**
     * 0..1 stamina-bar growth for a given Endurance level, using the same
     * front-loaded curve as {@link #barWidth}. Clamps the level to 10..99.
     */
    static float staminaBarGrowth(int endurance) {
        // Uses the same clamp and curve as barWidth, so the two must be changed together.
        int clamped = Math.max(PlayerStats.BASE_ATTR, Math.min(99, endurance));
        float t = (clamped - PlayerStats.BASE_ATTR) / 89f;
        return 1f - (float) Math.pow(1f - t, BAR_FRONTLOAD);
    }

    /** Top-left health bar; its width grows with Vigor. */
    private static void renderHealthBar(GuiGraphicsExtractor g, float health, float maxHealth, int vitality,
            float hpScale) {
        // hpScale is applied after barWidth's 60% cap, so a scaled bar can pass that cap; the next
        // line bounds it instead. Example at 480 wide: 288 × 1.2 = 346, which is cut to 312.
        int w = Math.round(barWidth(vitality, g.guiWidth(), 90f, 0.62f) * hpScale);
        // Never wider than 65% of the screen.
        w = Math.min(w, Math.round(g.guiWidth() * 0.65f));
        int x = BOTTOM_MARGIN;
        int y = BOTTOM_MARGIN;

        // The order is frame, empty track, chip, then fill. The fill paints over the chip, so only
        // the chip's part beyond current health stays visible.
        slimFrame(g, x, y, w, Ds2.HP_H);
        g.fill(x, y, x + w, y + Ds2.HP_H, Palette.p().barEmpty);
        // Dying: draw only the empty track.
        if (Transition.isDying()) return;
        // Zero max health shows an empty bar instead of dividing by zero.
        float frac = maxHealth > 0 ? clamp01(health / maxHealth) : 0f;
        int hw = (int) (w * frac);
        // Trailing chip showing recently lost health.
        int cw = (int) (w * DamageTracker.chipFraction(maxHealth));
        // No chip is drawn unless it reaches past the current fill.
        if (cw > hw) {
            g.fillGradient(x, y, x + cw, y + Ds2.HP_H, Palette.p().chipTop, Palette.p().chipBot);
            // The Ds2 theme drops the 1px top highlight on the chip and on the fill.
            if (!MsTheme.isDs2()) g.fill(x, y, x + cw, y + 1, Palette.p().barHi);
        }
        if (hw > 0) {
            g.fillGradient(x, y, x + hw, y + Ds2.HP_H, Palette.p().barFillTop, Palette.p().barFillBot);
            if (!MsTheme.isDs2()) g.fill(x, y, x + hw, y + 1, Palette.p().barHi);
        }
    }

    /** Stamina bar under health; its width grows with Endurance. */
    private static void renderStaminaBar(GuiGraphicsExtractor g, int endurance) {
        int w = barWidth(endurance, g.guiWidth(), 65f, 0.42f);
        int x = BOTTOM_MARGIN;
        // Below the 5px health bar and a 5px gap.
        int y = BOTTOM_MARGIN + Ds2.HP_H + Ds2.GAP;

        slimFrame(g, x, y, w, Ds2.STAM_H);
        g.fill(x, y, x + w, y + Ds2.STAM_H, Palette.p().stamEmpty);
        // Both fractions are clamped, so stamina values outside 0..1 can't draw past the track.
        int fw = (int) (w * clamp01(Stamina.fraction()));
        int cw = (int) (w * clamp01(Stamina.chipFraction()));
        if (cw > fw) {
            g.fillGradient(x, y, x + cw, y + Ds2.STAM_H, Palette.p().chipTop, Palette.p().chipBot);
            if (!MsTheme.isDs2()) g.fill(x, y, x + cw, y + 1, Palette.p().barHi);
        }
        if (fw > 0) {
            g.fillGradient(x, y, x + fw, y + Ds2.STAM_H, Palette.p().stamFillTop, Palette.p().stamFillBot);
            if (!MsTheme.isDs2()) g.fill(x, y, x + fw, y + 1, Palette.p().barHi);
        }
    }

    /**
     * Slim-bar frame: a 1px outline around the bar plus an end cap on each side
     * with a highlighted top pixel.
     */
    private static void slimFrame(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // This outline fill covers the bar's own area too, so callers must paint the track after
        // the frame. The 2px end caps stand 1px above and below the outline.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x - 3, y - 2, x - 1, y + h + 2, Palette.p().edge);
        g.fill(x + w + 1, y - 2, x + w + 3, y + h + 2, Palette.p().edge);
        g.fill(x - 3, y - 2, x - 1, y - 1, Palette.p().edgeHi);
        g.fill(x + w + 1, y - 2, x + w + 3, y - 1, Palette.p().edgeHi);
    }

    /**
     * Bottom-left equipment: the selected quick item in the bottom centre slot, the
     * next quick item above it and the one after that peeking diagonally, with the
     * left and right hand slots on either side. The selected item's name is drawn
     * under its slot.
     */
    private static void renderEquipment(GuiGraphicsExtractor g, Font font, LocalPlayer player) {
        // Equipment list layout: right hand from 0, left hand from 3, quick items from 10.
        List<ItemStack> equipped = Equipment.get(player);
        ActiveSelection selection = Equipment.getActive(player);
        ItemStack left = equipped.get(Equipment.LEFT_HAND + Equipment.clampIndex(selection.leftHand(), 3));
        ItemStack right = equipped.get(Equipment.RIGHT_HAND + Equipment.clampIndex(selection.rightHand(), 3));
        int active = CycleFlash.displayedQuick(Equipment.clampIndex(selection.quick(), 5));
        ItemStack item = equipped.get(Equipment.QUICK + active);
        // Modulo 5 wraps the peeks around the five quick items. With item 4 selected, the next two
        // are 0 and 1.
        ItemStack nextQuick = equipped.get(Equipment.QUICK + (active + 1) % 5);
        ItemStack nextQuick2 = equipped.get(Equipment.QUICK + (active + 2) % 5);
        int size = Ds2.CROSS_SLOT;
        int gap = Ds2.CROSS_GAP;
        // The centre column sits one slot plus one gap to the right of the left-hand slot: 12 + 32
        // + 3 = 47. The right-hand slot then starts at 82.
        int cx = MARGIN + size + gap;
        // Leaves LABEL_ROOM under the selected slot for its name line.
        int bottomY = g.guiHeight() - Ds2.LABEL_ROOM - size;
        int topY = bottomY - gap - size;
        // Side slots sit halfway between the top and bottom slots.
        int sideY = topY + (size + gap) / 2;
        int leftX = MARGIN;
        int rightX = cx + size + gap;
        // The far peek is drawn first. Its 20px card overlaps the top slot's top-right corner by
        // 8px each way, and the top slot painted next covers that overlap. It is skipped when the
        // stack is empty.
        if (!nextQuick2.m_41619_()) peekDs2(g, cx + size - 8, topY - Ds2.CROSS_PEEK + 8, nextQuick2);
        // Next quick item above the selected one, shaded so the selected slot stands out.
        drawFrame(g, cx, topY, size, Palette.p().peek1Edge, Palette.p().peek1Fill, false);
        drawItem(g, font, cx, topY, size, nextQuick);
        // The scrim goes after the item so it dims the icon as well as the frame.
        g.fill(cx, topY, cx + size, topY + size, Palette.p().peek1Scrim);
        slot(g, font, leftX, sideY, size, left);
        // Flash channels: 0 is the right hand, 1 the left hand, 2 the quick item.
        flashOverlay(g, leftX, sideY, size, CycleFlash.intensity(1));
        // Only the hand slots get the durability strip and the requirement overlay; the selected
        // quick slot gets neither.
        durabilityStrip(g, leftX, sideY, size, left);
        unmetOverlay(g, leftX, sideY, size, left);
        slot(g, font, rightX, sideY, size, right);
        flashOverlay(g, rightX, sideY, size, CycleFlash.intensity(0));
        durabilityStrip(g, rightX, sideY, size, right);
        unmetOverlay(g, rightX, sideY, size, right);
        slot(g, font, cx, bottomY, size, item);
        flashOverlay(g, cx, bottomY, size, CycleFlash.intensity(2));
        // Name under the selected slot, prefixed by the count when more than one.
        if (!item.m_41619_()) {
            String dsName = item.m_41786_().getString();
            // A stack of 3 reads "3  Name", while a single item shows the bare name.
            String dsLbl = item.m_41613_() > 1 ? item.m_41613_() + "  " + dsName : dsName;
            g.centeredText(font, dsLbl, cx + size / 2, bottomY + size + 5,
                    Palette.p().text);
        }
    }

    /** Small peek card: a framed square with the item under a darker scrim. */
    private static void peekDs2(GuiGraphicsExtractor g, int x, int y, ItemStack stack) {
        int s = Ds2.CROSS_PEEK;
        drawFrame(g, x, y, s, Palette.p().peek2Edge, Palette.p().peek2Fill, false);
        // (20 - 16) / 2 = 2 px, which centres the 16px icon.
        int pad = (s - ICON) / 2;
        g.item(stack, x + pad, y + pad);
        g.fill(x, y, x + s, y + s, Palette.p().peek2Scrim);
    }

    /**
     * Durability as a mini-bar under a slot, spanning the slot width and draining as
     * the item takes damage. Empty or undamageable stacks draw nothing.
     */
    private static void durabilityStrip(GuiGraphicsExtractor g, int x, int y, int size, ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) return;
        // Example: 25 damage out of 100 leaves 0.75, a 24px fill under a 32px slot.
        float fraction = 1f - (float) stack.m_41773_() / stack.m_41776_();
        // The strip is 2px tall and starts 2px below the slot, with a 1px outline around it.
        int sy = y + size + 2;
        g.fill(x - 1, sy - 1, x + size + 1, sy + 3, Palette.p().outline);
        g.fill(x, sy, x + size, sy + 2, Palette.p().barEmpty);
        g.fill(x, sy, x + (int) (size * clamp01(fraction)), sy + 2, Palette.p().barFillBot);
    }

    /**
     * Darkened slot with a red X in the corner for a weapon whose stat requirements
     * the player doesn't meet.
     */
    private static void unmetOverlay(GuiGraphicsExtractor g, int x, int y, int size, ItemStack stack) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Stacks without a weapon profile carry no requirements, so they never get the overlay.
        if (player == null || stack.m_41619_() || WeaponStats.profile(stack) == null) return;
        if (WeaponStats.meetsRequirements(stack, player)) return;
        int w = size - 2, h = size - 2;
        // Inset 1px so the slot's border stays visible around the dark scrim.
        g.fill(x + 1, y + 1, x + w + 1, y + h + 1, 0x9A15151A);
        int bxr = x + size - 10, byr = y + size - 10, t = 2;
        // Seven 2×2 steps per diagonal form the X inside the slot's bottom-right 10px corner.
        for (int i = 0; i < 7; i++) {
            g.fill(bxr + i, byr + i, bxr + i + t, byr + i + t, 0xFFD03A2E);
            g.fill(bxr + 6 - i, byr + i, bxr + 8 - i, byr + i + t, 0xFFD03A2E);
        }
    }

    /** White flash over a slot, fading with {@code intensity}. */
    private static void flashOverlay(GuiGraphicsExtractor g, int x, int y, int size, float intensity) {
        if (intensity <= 0f) return;
        // An intensity of 1 gives alpha 150 out of 255, so even a full flash lets the slot show
        // through.
        int a = (int) (intensity * 150);
        g.fill(x, y, x + size, y + size, (a << 24) | 0xFFFFFF);
    }

    private static void slot(GuiGraphicsExtractor g, Font font, int x, int y, int size, ItemStack stack) {
        drawFrame(g, x, y, size, Palette.p().edge, Palette.p().hudFill, true);
        drawItem(g, font, x, y, size, stack);
    }

    /** Draws the item centred in the slot with its count; empty slots show the bare frame. */
    private static void drawItem(GuiGraphicsExtractor g, Font font, int x, int y, int size, ItemStack stack) {
        if (stack.m_41619_()) return;
        // (32 - 16) / 2 = 8 px, which centres the icon in the main slot.
        int pad = (size - ICON) / 2;
        g.item(stack, x + pad, y + pad);
        Icons.durabilityBar(g, font, stack, x + pad, y + pad);
    }

    /**
     * Slot frame: outline halo, the {@code edge} border, an {@code edgeHi} top/left
     * bevel when {@code bevel} is set, and the inner {@code fill}.
     */
    private static void drawFrame(GuiGraphicsExtractor g, int x, int y, int size, int edge, int fill, boolean bevel) {
        g.fill(x - 1, y - 1, x + size + 1, y + size + 1, Palette.p().outline);
        // The edge colour fills the whole square and the inner fill is inset 1px, which leaves a
        // 1px border. The bevel is drawn between the two, so only its border row and column
        // remain.
        g.fill(x, y, x + size, y + size, edge);
        if (bevel) {
            g.fill(x, y, x + size, y + 1, Palette.p().edgeHi);
            g.fill(x, y, x + 1, y + size, Palette.p().edgeHi);
        }
        g.fill(x + 1, y + 1, x + size - 1, y + size - 1, fill);
    }

    /** Last seen soul balance; -1 until the first frame. */
    private static long soulsLastSeen = -1;
    // The displayed total and the pending "+N" gain with its start time.
    private static long soulsShown;
    private static long soulsPopup, soulsPopupMs;
    /**
     * Clearing soulsLastSeen makes the next frame adopt the balance as it is, with no popup or
     * chime.
     */
    public static void resetSoulsAnim() { soulsLastSeen = -1; soulsPopup = 0; }

    /**
     * Bottom-right souls readout: a small emblem and the balance on a flat panel with
     * tapered ends. A gain floats a "+N" above the panel and chimes; after a short
     * hold the shown number counts up to the new balance.
     */
    private static void renderSouls(GuiGraphicsExtractor g, Font font, long souls) {
        long now = System.currentTimeMillis();
        // The first frame adopts the balance without treating it as a gain.
        if (soulsLastSeen < 0) { soulsLastSeen = souls; soulsShown = souls; }
        if (souls > soulsLastSeen) {
            // Measured from the shown number rather than the last balance, so a gain that arrives
            // mid-count merges with the pending one. Example: shown 100, then balance 150 and 180,
            // gives +80 and restarts the timer.
            soulsPopup = souls - soulsShown;
            soulsPopupMs = now;
            LocalPlayer sp = Minecraft.m_91087_().f_91074_;
            // Plays once, on the frame the balance rises.
            if (sp != null) sp.m_5496_(VelviZoSounds.SOUL_PICKUP, 0.26f, 1.0f);
        } else if (souls < soulsLastSeen) {
            soulsShown = souls; soulsPopup = 0;       // loss: snap, no anim
        }
        soulsLastSeen = souls;

        // Hold the old number for 1 s, then count up to the balance over 650 ms.
        long age = now - soulsPopupMs;
        if (soulsPopup > 0) {
            if (age > 1000) {
                // Example: a +80 gain at 1325 ms gives k = 0.5, so the shown number is 40 below
                // the balance.
                float k = Math.min(1f, (age - 1000) / 650f);
                soulsShown = souls - Math.round(soulsPopup * (1.0 - k));
                if (k >= 1f) {
                    soulsPopup = 0;
                    soulsShown = souls;
                }
            }
        } else {
            soulsShown = souls;
        }

        String text = Long.toString(soulsShown);
        int h = ICON;
        int es = h - 6;                                  // emblem square
        // Minimum text width so a short balance still gets a full-size panel.
        final int textW = font.m_92895_(text);
        // The minimum body width is 8 + 10 + 8 + 46 + 8 = 80.
        int bodyW = 8 + es + 8 + Math.max(textW, 46) + 8;
        int taper = h / 2;
        // The taper is subtracted to leave room for the right taper inside the margin.
        int x = g.guiWidth() - MARGIN - bodyW - taper;
        int y = g.guiHeight() - BOTTOM_MARGIN - h + 2;

        // The "+N" popup above the panel: slides down into place, then drifts down and
        // fades out while the number counts up.
        if (soulsPopup > 0) {
            long popAge = System.currentTimeMillis() - soulsPopupMs;
            // Timeline: over the first 450 ms the text moves from y-13 to y-8. From 1000 ms it
            // slides to y+1 over 650 ms, in step with the count-up.
            float rise = Math.min(1f, popAge / 450f);
            int py = y - 13 + Math.round(rise * 5);
            if (popAge > 1000) {
                float drop = Math.min(1f, (popAge - 1000) / 650f);
                py = (y - 8) + Math.round(drop * 9);
            }
            // Fades from 1350 ms over 300 ms but stops at alpha 40. The count-up clears the popup
            // at 1650 ms, which removes it. Example at 1500 ms: 255 - 127 = 128.
            int a = popAge > 1350 ? Math.max(40, 255 - (int) ((popAge - 1350) * 255 / 300)) : 255;
            String pop = "+" + soulsPopup;
            // Right-aligned to the same edge as the balance text.
            g.text(font, pop, x + bodyW - 8 - font.m_92895_(pop), py, (a << 24) | 0xA8E9FF, true);
        }

        g.fill(x - 1, y - 1, x + bodyW + 1, y + h + 1, Palette.p().outline); // one-px dark halo
        g.fill(x, y, x + bodyW, y + h, Palette.p().soulsBg);             // flat panel fill
        g.fill(x, y, x + bodyW, y + 1, Palette.p().edgeHi);              // top light edge
        g.fill(x, y + h - 1, x + bodyW, y + h, Palette.p().edge);        // bottom dark edge
        // Each taper column is 1px shorter at top and bottom than the one inside it, narrowing to
        // a point.
        for (int i = 1; i <= taper; i++) {
            g.fill(x - i - 1, y + i, x - i, y + h - i, Palette.p().edge);            // left taper
            g.fill(x + bodyW + i, y + i, x + bodyW + i + 1, y + h - i, Palette.p().edge); // right taper
        }

        // small soul emblem on the left
        int ix = x + 8, iy = y + (h - es) / 2;
        g.fill(ix - 1, iy - 1, ix + es + 1, iy + es + 1, Palette.p().outline);
        g.fillGradient(ix, iy, ix + es, iy + es, Palette.p().soulsIconTop, Palette.p().soulsIconBot);
        g.fill(ix + 2, iy + 2, ix + 4, iy + 4, 0x99FFFFFF);

        // The balance, right-aligned and vertically centred (9 = font line height).
        g.text(font, text, x + bodyW - 8 - textW, y + (h - 9) / 2 + 1,
                Palette.p().text, true);
    }

    /**
     * The contextual prompt: a box at the bottom centre that fades in while something
     * interactable is in range and fades out after it leaves.
     */
    private static String promptText = null;
    private static float promptAlpha = 0f;
    private static long promptLastMs = 0;
    /** Fade-in/out durations in seconds. */
    private static final float PROMPT_FADE_IN = 0.05f;
    private static final float PROMPT_FADE_OUT = 0.08f;

    private static void renderPrompt(GuiGraphicsExtractor g, Font font, LocalPlayer player) {
        String target = promptTarget(player);
        long now = System.currentTimeMillis();
        // dt is 0 on the first call and capped at 0.1 s, so a long gap between frames can't jump
        // the fade.
        float dt = promptLastMs == 0 ? 0 : Math.min(0.1f, (now - promptLastMs) / 1000f);
        promptLastMs = now;
        if (target != null) {
            // Switch text instantly when the target changes.
            promptText = target;
            // At 60 fps each frame adds about a third, so the fade-in takes about 3 frames and the
            // fade-out about 5.
            promptAlpha = Math.min(1f, promptAlpha + dt / PROMPT_FADE_IN);
        } else {
            // promptText is kept on fade-out, so the last text stays visible while it fades.
            promptAlpha = Math.max(0f, promptAlpha - dt / PROMPT_FADE_OUT);
        }
        // Below 0.02 the box is skipped rather than drawn nearly invisible.
        if (promptAlpha > 0.02f && promptText != null) {
            drawPrompt(g, font, promptText, promptAlpha);
        }
    }

    /** The prompt text for the thing in range, or null. Priority: loot, stain, bonfire, portal. */
    private static String promptTarget(LocalPlayer player) {
        if (Minecraft.m_91087_().f_91080_ != null) return null; // never over another screen
        // No prompt is shown while staggered.
        if (Stats.getStagger(player) > 0) return null;
        if (Transition.isFrozen()) return null;
        // Yield to the loot notice, which carries its own R badge.
        if (LootNotice.active()) return null;
        // Only the first match in this chain is offered.
        String other = null;
        if (LootPickup.hasNearby()) other = "Press R to pick up";
        else if (LootPickup.hasNearbyStain()) other = "Press R to recover souls";
        else if (BonfireRest.hasNearby()) other = BonfireRest.isLit() ? "Press R to rest" : "Press R to light bonfire";
        else if (PortalPrompt.hasNearby()) other = PortalPrompt.isEnd() ? "Press R to use end portal" : "Press R to use nether portal";
        // With a floor message and another target both in range, C toggles which one R uses.
        if (FloorMessage.hasNearby()) {
            String base = "Press R to read message";
            if (other == null) return base;
            // Focus decides which target's text leads, and the switch hint is appended.
            return (FloorMessage.focusOther() ? other : base) + "   (C to switch)";
        }
        return other;
    }

    /**
     * Paints the loot notice: one row per item with its icon, name and count, and an
     * "R" badge in the corner unless the player is staggered.
     */
    private static void renderLootNotice(GuiGraphicsExtractor g, Font font, LocalPlayer player) {
        if (!LootNotice.active()) return;
        List<ItemStack> items = LootNotice.items();
        // An empty list still gets the height of one row.
        int rows = Math.max(1, items.size());
        final int ROW_H = ICON + 2, PAD_X = 8, PAD_Y = 6;
        int bodyW = 166;
        int w = bodyW + PAD_X * 2;
        int h = rows * ROW_H + PAD_Y * 2;
        int x = (g.guiWidth() - w) / 2;
        // promptTarget returns null while this notice is active, so the prompt box 70 px up never
        // overlaps it.
        int y = g.guiHeight() - 62 - h;
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, Palette.p().soulsBg);
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().edge);
        int ry = y + PAD_Y;
        for (ItemStack stack : items) {
            g.item(stack, x + PAD_X, ry);
            g.text(font, stack.m_41786_().getString() + "  x" + stack.m_41613_(),
                    x + PAD_X + ICON + 4, ry + 4, Palette.p().text, true);
            ry += ROW_H;
        }
        // The R badge hides while staggered, as the prompt does.
        if (Stats.getStagger(player) == 0) {
            int labelX = x + w - PAD_X - font.m_92895_("R");
            // 9 is the font line height, so the badge sits 3px above the bottom padding.
            g.text(font, "R", labelX, y + h - PAD_Y - 9 - 3,
                    Palette.p().edgeHi, true);
        }
    }

    /**
     * Scales a packed ARGB color's alpha by {@code fade}, keeping the RGB.
     */
    private static int fadeColor(int argb, float fade) {
        int a = (argb >>> 24) & 0xFF;
        // Example: alpha 0xCC (204) at fade 0.5 becomes 102. The clamp keeps the result in 0..255.
        a = Math.max(0, Math.min(255, Math.round(a * fade)));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    private static void drawPrompt(GuiGraphicsExtractor g, Font font, String text, float fade) {
        final int PAD_X = 8, PAD_Y = 4;
        int w = font.m_92895_(text) + PAD_X * 2;
        int h = 9 + PAD_Y * 2;                             // 9 = font line height
        int x = (g.guiWidth() - w) / 2;
        int y = g.guiHeight() - 70;
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, fadeColor(Palette.p().outline, fade));
        g.fill(x, y, x + w, y + h, fadeColor(Palette.p().soulsBg, fade));
        g.fill(x, y, x + w, y + 1, fadeColor(Palette.p().edgeHi, fade));
        g.fill(x, y + h - 1, x + w, y + h, fadeColor(Palette.p().edge, fade));
        int tc = fadeColor(Palette.p().text, fade);
        if ((tc >>> 24) > 2) g.centeredText(font, text, g.guiWidth() / 2, y + PAD_Y, tc);
    }

    /** Clamp to 0..1. */
    private static float clamp01(float v) { return v < 0f ? 0f : (v > 1f ? 1f : v); }
}
