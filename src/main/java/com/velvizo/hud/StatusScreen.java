package com.velvizo.hud;

import com.velvizo.combat.Defense;
import com.velvizo.combat.LightningBuff;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.EquipLoad;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.RingEffects;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Read-only player status page: attributes, combat numbers and the equipped weapons,
 * with a page strip linking to the Inventory and Equipment screens.
 */
public final class StatusScreen extends SoulsScreen implements WalkableScreen {

    /** Page strip labels; the last one is this screen. */
    private static final String[] PAGE_TABS = {"Inventory", "Equipment", "Status"};
    /**
     * Tabs are laid out 2 px apart in both rendering and hit-testing.
     */
    private static final int PAGE_TAB_W = 76, PAGE_TAB_H = 16;
    private static final int OUTER_MARGIN = 16;   // outer gutter around the block
    private static final int STRIP_GAP = 6;       // page-strip ↔ panel gap
    private static final int MAX_W = 440, MAX_H = 248;
    private static final int PAD_X = 12, PAD_TOP = 20, PAD_BOT = 8;   // panel padding
    private static final int ROW = 12, HDR = 12;
    private static final int RULE_H = 8;          // space a rule takes below itself
    private static final int GRP_GAP = 4;         // gap inside a block
    private static final int SEC_GAP = 6;         // gap between sections
    private static final int COL_TOP = 26;        // both columns' body start at the same y
    private static final float MIN_SCALE = 0.5F;  // smallest scale the body shrinks to

    // Computed in layoutBox(); read by rendering and mouseClicked.
    private int left, top, right, bottom;
    private int pageStripX, pageStripY;

    public StatusScreen() {
        super(Component.m_237113_("Status"));
    }

    @Override
    protected void m_7856_() {
        layoutBox();
    }

    /**
     * Centres the page strip and the panel below it as one block in the window.
     */
    private void layoutBox() {
        int contentW = Math.min(f_96543_ - 2 * OUTER_MARGIN, MAX_W);
        // Example: a 300 px tall window gives 300 − 32 − 16 − 6 = 246, just under MAX_H.
        int contentH = Math.min(MAX_H, f_96544_ - 2 * OUTER_MARGIN - PAGE_TAB_H - STRIP_GAP);
        int pairH = PAGE_TAB_H + STRIP_GAP + contentH;
        int blockTop = (f_96544_ - pairH) / 2;
        left = (f_96543_ - contentW) / 2;
        right = left + contentW;
        pageStripY = blockTop;
        top = blockTop + PAGE_TAB_H + STRIP_GAP;
        bottom = top + contentH;
        // Right-aligns the strip to the panel. Three tabs span 3 × 78 − 2 = 232 px.
        pageStripX = right - (PAGE_TABS.length * (PAGE_TAB_W + 2) - 2);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        for (int i = 0; i < PAGE_TABS.length; i++) {
            int tx = pageStripX + i * (PAGE_TAB_W + 2);
            // Same tab rectangle as pageTab, so the hover highlight and the click area match.
            if (mx >= tx && mx < tx + PAGE_TAB_W && my >= pageStripY && my < pageStripY + PAGE_TAB_H) {
                UiSound.play(VelviZoSounds.OK);
                // Tab 2 is this screen. Clicking it only plays the sound, and the click is still
                // consumed.
                if (i == 0) Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen());
                else if (i == 1) Minecraft.m_91087_().m_91152_(new SoulsEquipmentScreen());
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    // ---------------------------------------------------------------- content

    /** Plays the cancel sound on close. */
    @Override
    public void m_7379_() {
        UiSound.play(VelviZoSounds.CANCEL);
        super.m_7379_();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        super.extractRenderState(g, mouseX, mouseY, partialTicks);
        Font font = this.f_96547_;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;

        // Drawn after super and before the panel, so it darkens everything behind the panel.
        g.fill(0, 0, this.f_96543_, this.f_96544_, Palette.p().scrim);

        // DS2 theme chrome, else the plain panel.
        if (MsTheme.isDs2()) {
            Ds2Chrome.panel(g, left, top, right, bottom);
            Ds2Chrome.titleBar(g, font, left, top, right - left, "Player Status");
        } else {
            panel(g, left, top, right, bottom);
            g.text(font, "Status", left + PAD_X, top + PAD_BOT, Palette.p().title, true);
        }
        // Without a player the chrome and page strip still draw, but the body is left out.
        if (p != null) drawContent(g, font, p);

        // Page strip (Inventory / Equipment / Status).
        for (int i = 0; i < PAGE_TABS.length; i++) {
            // Index 2 is always active because the last tab is this screen.
            pageTab(g, font, PAGE_TABS[i], pageStripX + i * (PAGE_TAB_W + 2), pageStripY, i == 2, mouseX, mouseY);
        }
        promptBar(g, font, new String[][]{{"Esc", "Close"}});
    }

    /** One page-strip tab; highlighted when active or hovered. */
    private void pageTab(GuiGraphicsExtractor g, Font font, String label, int tx, int ty, boolean active, int mouseX, int mouseY) {
        boolean hov = mouseX >= tx && mouseX < tx + PAGE_TAB_W && mouseY >= ty && mouseY < ty + PAGE_TAB_H;
        g.fill(tx - 1, ty - 1, tx + PAGE_TAB_W + 1, ty + PAGE_TAB_H + 1, Palette.p().outline);
        g.fill(tx, ty, tx + PAGE_TAB_W, ty + PAGE_TAB_H, active ? Palette.p().tabActive : Palette.p().tabIdle);
        g.fill(tx, ty, tx + PAGE_TAB_W, ty + 1, (active || hov) ? Palette.p().edgeHi : Palette.p().rule);
        g.fill(tx, ty, tx + 1, ty + PAGE_TAB_H, (active || hov) ? Palette.p().edgeHi : Palette.p().rule);
        g.centeredText(font, label, tx + PAGE_TAB_W / 2, ty + 4, active ? Palette.p().title : hov ? Palette.p().text : Palette.p().textDim);
    }

    private void drawContent(GuiGraphicsExtractor g, Font font, LocalPlayer p) {
        PlayerStats st = Stats.getOrDefault(p);
        PlayerStats eff = RingEffects.effectiveStats(p);
        int armor = p.m_21230_();
        int availW = right - left - 2 * PAD_X;
        int availH = bottom - top - PAD_TOP - PAD_BOT;
        int colGap = 18;
        int colW = (availW - colGap) / 2;
        int leftColH = 96;    // height of the Attributes / Combat columns
        int weaponsH = 62;    // section gap + rule + header + 3 weapon rows
        // 26 + 96 + 62 = 184 px of unscaled body.
        int naturalH = COL_TOP + leftColH + weaponsH;
        // On a short panel, shrink the whole body uniformly around a centered origin,
        // down to MIN_SCALE.
        float scale = Math.max(MIN_SCALE, Math.min(1.0F, (float) availH / naturalH));
        // Layout below uses unscaled widths, so the body is availW × scale wide and is centred in
        // the leftover space.
        int originX = left + PAD_X + Math.round((availW - availW * scale) / 2F);
        int originY = top + PAD_TOP + Math.round((availH - naturalH * scale) / 2F);
        GuiGraphicsExtractor.Pose pose = g.pose();
        // Must pair with the popMatrix at the end of this method, or later drawing inherits the
        // transform.
        pose.pushMatrix();
        pose.translate(originX, originY);
        pose.scale(scale, scale);

        // Name and covenant header.
        g.text(font, p.m_7755_().getString(), 0, 0, Palette.p().text, true);
        g.text(font, "Covenant: Unkindled", 0, ROW, Palette.p().textDim, false);

        int lx = 0;          // left column
        int rx = colW + colGap; // right column

        // ---- left column: Attributes ----
        int ly = COL_TOP;
        g.text(font, "Attributes", lx, ly, Palette.p().title, true);
        ly += HDR;
        ly = rule(g, lx, lx + colW, ly);
        ly = kv(g, font, lx, lx + colW, ly, "Level", Integer.toString(st.derivedLevel()));
        ly = kv(g, font, lx, lx + colW, ly, "Souls", Long.toString(st.souls()));
        ly += GRP_GAP;
        ly = kv(g, font, lx, lx + colW, ly, "Vitality", Integer.toString(st.vitality()));
        ly = kv(g, font, lx, lx + colW, ly, "Endurance", Integer.toString(st.endurance()));
        ly = kv(g, font, lx, lx + colW, ly, "Strength", Integer.toString(eff.strength()),
                eff.strength() > st.strength() ? Palette.p().statBuff : Palette.p().text);   // highlighted when a ring raises it
        ly = kv(g, font, lx, lx + colW, ly, "Dexterity", Integer.toString(eff.dexterity()),
                eff.dexterity() > st.dexterity() ? Palette.p().statBuff : Palette.p().text);

        // ---- right column: Combat ----
        int ry = COL_TOP;
        g.text(font, "Combat", rx, ry, Palette.p().title, true);
        ry += HDR;
        ry = rule(g, rx, rx + colW, ry);
        // Both values are shown multiplied by 50. Example: 20 displays as 1000.
        ry = kv(g, font, rx, rx + colW, ry, "HP", Math.round(p.m_21223_() * PlayerStats.HP_DISPLAY_SCALE) + " / " + Math.round(p.m_21233_() * PlayerStats.HP_DISPLAY_SCALE));
        ry = kv(g, font, rx, rx + colW, ry, "Stamina", Integer.toString(Math.round(st.maxStamina())));
        EquipLoad.Tier elTier = EquipLoad.tier(p);
        int elColor = elTier == EquipLoad.Tier.OVER ? Palette.p().reqFail
                : elTier == EquipLoad.Tier.FAT ? 0xFFD9A441
                : elTier == EquipLoad.Tier.FAST ? 0xFF8FBF6F : Palette.p().text;
        // Example: "12.5 / 60".
        String elVal = String.format("%.1f / %.0f", EquipLoad.current(p), EquipLoad.max(p));
        g.text(font, "Equip Load", rx, ry, Palette.p().textDim, true);
        g.text(font, elVal, rx + colW - font.m_92895_(elVal), ry, elColor, true);
        ry += ROW;
        ry += GRP_GAP;
        ry = kv(g, font, rx, rx + colW, ry, "Physical Def", Integer.toString(Math.round(Defense.physicalDefense(p))));
        ry = kv(g, font, rx, rx + colW, ry, "Poise", Integer.toString(armor));
        int hollow = Hollowing.get(p);   // shown out of 5, 6% HP per level
        if (hollow > 0) {
            // Example: level 3 shows "3 / 5  (-18% HP)".
            String hv = hollow + " / 5  (-" + Math.round(hollow * Hollowing.HP_PER_STACK * 100.0F) + "% HP)";
            g.text(font, "Hollowing", rx, ry, Palette.p().textDim, true);
            g.text(font, hv, rx + colW - font.m_92895_(hv), ry, Palette.p().reqFail, true);
            ry += ROW;
        }

        // ---- Weapons: full width below both columns, right hand left, left hand right ----
        int wy = Math.max(ly, ry) + SEC_GAP;
        // Spans both columns, from lx to the right column's edge.
        g.fill(lx, wy, rx + colW, wy + 1, Palette.p().rule);
        wy += RULE_H;
        g.text(font, "Weapons", lx, wy, Palette.p().title, true);
        wy += HDR;
        ActiveSelection sel = Equipment.getActive(p);
        List<ItemStack> eq = Equipment.get(p);
        int subGap = 18;
        // Equals colW, because both use (availW − 18) / 2.
        int subW = (availW - subGap) / 2;
        // Right-hand slots take the left half and left-hand slots the right half.
        int xR = lx, xL = lx + subW + subGap;
        for (int i = 0; i < 3; i++) {
            int rowY = wy + i * ROW;
            // Reads equipment indices 0–2 for the right hand and 3–5 for the left, so the list
            // needs at least six entries.
            weaponRow(g, font, "R" + (i + 1), eq.get(Equipment.RIGHT_HAND + i), p, xR, xR + subW, rowY, i == sel.rightHand(), true);
            weaponRow(g, font, "L" + (i + 1), eq.get(Equipment.LEFT_HAND + i), p, xL, xL + subW, rowY, i == sel.leftHand(), false);
        }
        pose.popMatrix();
    }

    /**
     * One weapon slot row: slot tag, name, and the displayed damage right-aligned (a dash
     * when the slot is empty or holds no weapon). The active right-hand row adds the
     * lightning bonus while it is up.
     */
    private static void weaponRow(GuiGraphicsExtractor g, Font font, String tag, ItemStack stack, LocalPlayer p,
                                  int x, int xRight, int y, boolean active, boolean rightHand) {
        g.text(font, tag, x, y, active ? Palette.p().title : Palette.p().textDim, true);
        int nameX = x + 16;
        if (stack.m_41619_()) {
            g.text(font, "—", nameX, y, Palette.p().rule, false);
            return;
        }
        WeaponStats.Profile wp = WeaponStats.profile(stack);
        // Reserves 30 px for the right-aligned damage number.
        String name = fit(font, stack.m_41786_().getString(), xRight - nameX - 30);   // 30 for the right-aligned number
        g.text(font, name, nameX, y, active ? Palette.p().text : Palette.p().textDim, false);
        if (wp != null) {
            boolean meets = WeaponStats.meetsRequirements(stack, p);
            // The lightning bonus applies only to the active right-hand row.
            boolean coated = active && rightHand
                    && LightningBuff.isActive(p);
            int shown = WeaponStats.displayDamage(stack, p)
                    + (coated ? LightningBuff.bonusDisplay() : 0);
            // The lightning color takes precedence over the requirement check.
            int color = coated ? 0xFFFFD24A   // lightning-buffed
                    : meets ? Palette.p().text : Palette.p().reqFail;
            String dmg = Integer.toString(shown);
            g.text(font, dmg, xRight - font.m_92895_(dmg), y, color, true);
        } else {
            g.text(font, "–", xRight - font.m_92895_("–"), y, Palette.p().textDim, false);
        }
    }

    /** Truncate {@code s} with an ellipsis so it fits {@code maxW} px. */
    private static String fit(Font font, String s, int maxW) {
        if (font.m_92895_(s) <= maxW) return s;
        while (s.length() > 1 && font.m_92895_(s + "…") > maxW) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    private static int kv(GuiGraphicsExtractor g, Font font, int lft, int rgt, int y, String key, String value) {
        return kv(g, font, lft, rgt, y, key, value, Palette.p().text);
    }

    /**
     * Returns the y of the next row, one ROW below.
     */
    private static int kv(GuiGraphicsExtractor g, Font font, int lft, int rgt, int y, String key, String value, int valueColor) {
        g.text(font, key, lft, y, Palette.p().textDim, true);
        g.text(font, value, rgt - font.m_92895_(value), y, valueColor, true);
        return y + ROW;
    }

    /** A 1px rule across [lft,rgt) at y; returns the y {@link #RULE_H} below it. */
    private static int rule(GuiGraphicsExtractor g, int lft, int rgt, int y) {
        g.fill(lft, y, rgt, y + 1, Palette.p().rule);
        return y + RULE_H;
    }

    /** Bevelled panel: outline, edge, highlight and fill. */
    private static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1, y1, x2, y1 + 1, Palette.p().edgeHi);
        g.fill(x1, y1, x1 + 1, y2, Palette.p().edgeHi);
        // Leaves a 2 px edge ring inside the 1 px outline.
        g.fill(x1 + 2, y1 + 2, x2 - 2, y2 - 2, Palette.p().panelFill);
    }
}
